/*
 * Receives the time-picker result and stores it in the shared 시각 box.
 */
package kr.milarix.app

import kotlin.jvm.internal.Ref

class TimeEntryCallback(private val 시각: Ref.ObjectRef<String>) : (String) -> Unit {
    override fun invoke(t: String) {
        시각.element = t
    }
}
