/*
 * Sets 고름 to true only when chip group c currently holds "yes".
 */
package kr.milarix.app

import kotlin.jvm.internal.Ref

class SelectionUpdater(private val 고름: Ref.BooleanRef, private val c: Ref.ObjectRef<Chips>) : () -> Unit {
    override fun invoke() {
        고름.element = c.element.value == "yes"
    }
}
