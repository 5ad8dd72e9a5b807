/*
 * Builds the memo field inside a bottom sheet layout. fieldIn gets the current activity.memo and
 * an example hint, and the TextView it returns goes into holder for code outside the sheet.
 */
package kr.milarix.app

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class MemoFieldBuilder(
    private val holder: Ref.ObjectRef<TextView?>,
    private val activity: PostActivity,
) : Lambda<Unit>(2), (LinearLayout, BottomSheetDialog) -> Unit {
    override fun invoke(layout: LinearLayout, sheet: BottomSheetDialog) {
        holder.element = activity.fieldIn(
            layout, activity.memo,
            "예) 전화 먼저 주세요 / 주차 통제 필요 / 초보 사절",
        ).apply {
            // Three minimum lines with top gravity make a multi-line box whose text starts at the
            // top.
            minLines = 3
            gravity = Gravity.TOP
        }
    }
}
