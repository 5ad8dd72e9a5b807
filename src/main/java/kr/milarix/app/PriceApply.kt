/*
 * Reads the grade chip value and asks activity.요금채우기 to fill the price. It hands over a
 * PriceAmountListener, which writes the resulting amount into edit.
 */
package kr.milarix.app

import android.widget.EditText
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// 등급이 비어 있으면 신규(new) 기준으로 요금을 채운다
internal class PriceApply(
    private val activity: PostActivity,
    private val gradeChips: Ref.ObjectRef<Chips?>,
    private val edit: Ref.ObjectRef<EditText?>,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // A null holder throws UninitializedPropertyAccessException, so the grade chips must be
        // built before this runs.
        val grade = (gradeChips.element
            ?: throw UninitializedPropertyAccessException("lateinit property gc has not been initialized")).value
        activity.요금채우기(grade.ifEmpty { "new" }, PriceAmountListener(edit))
    }
}
