/*
 * Writes the time string from the time picker into the shared hhmm holder.
 */
package kr.milarix.app

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class AskWhenCustomTime(
    private val hhmm: Ref.ObjectRef<String>,
) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(v: String) {
        hhmm.element = v
    }
}
