/*
 * On a morning chip pick, stores its value in hhmm and clears the afternoon chips' selection.
 */
package kr.milarix.app

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class AskWhenAmPick(
    private val hhmm: Ref.ObjectRef<String>,
    private val amChips: Ref.ObjectRef<Chips>,
    private val pmChips: Ref.ObjectRef<Chips>,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        hhmm.element = amChips.element.value; pmChips.element.check(emptyList())
    }
}
