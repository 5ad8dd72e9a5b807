/*
 * Reacts to a 오후 chip pick: "직접 입력" opens a time picker that fills 시각 later, and any other value
 * goes straight into 시각.
 */
package kr.milarix.app

import kotlin.jvm.internal.Ref

class AfternoonTimeAction(
    private val 오후: Ref.ObjectRef<Chips>,
    private val activity: PostActivity,
    private val 시각: Ref.ObjectRef<String>,
    private val 오전: Ref.ObjectRef<Chips>,
) : () -> Unit {
    override fun invoke() {
        if (오후.element.value == "직접 입력") activity.pickTime(TimeEntryCallback(시각))
        else {
            시각.element = 오후.element.value
            // Clears 오전 so only one of the two chip groups holds a choice.
            오전.element.check(emptySet())
        }
    }
}
