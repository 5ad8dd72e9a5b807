/*
 * Handles an afternoon chip pick, as the counterpart of AskWhenAmPick.
 */
package kr.milarix.app

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class AskWhenPmPick(
    private val pmChips: Ref.ObjectRef<Chips>,
    private val activity: PostActivity,
    private val hhmm: Ref.ObjectRef<String>,
    private val amChips: Ref.ObjectRef<Chips>,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // The 직접 입력 chip opens the time picker and leaves the morning chips alone. Any other chip
        // stores its value and clears the morning selection.
        if (pmChips.element.value == "직접 입력") activity.pickTime(AskWhenCustomTime(hhmm))
            else { hhmm.element = pmChips.element.value; amChips.element.check(emptyList()) }
    }
}
