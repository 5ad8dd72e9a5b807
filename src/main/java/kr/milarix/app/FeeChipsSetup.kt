/*
 * Builds the two-chip fee choice inside a bottom sheet and keeps the resulting Chips in the shared
 * box c for later reads.
 */
package kr.milarix.app

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class FeeChipsSetup(
    private val c: Ref.ObjectRef<Chips?>,
    private val activity: PostActivity,
) : (LinearLayout, BottomSheetDialog) -> Unit {
    override fun invoke(box: LinearLayout, d: BottomSheetDialog) {
        // Month units show 월대소개비 as won, or "금액 미정" when it is negative; other units use a fixed
        // label.
        val won = if (activity.unit == "month") {
            if (activity.월대소개비 >= 0) Fmt.won(activity.월대소개비) else "금액 미정"
        } else "10%+웃돈 · 구단가 5%"
        // Chip "1" starts selected when 무콜 is true, else "0"; the trailing lambda dismisses the
        // sheet.
        c.element = activity.chipsIn(
            box, 2,
            listOf(Chips.Item("0", "받기", won), Chips.Item("1", "무콜", "안 받음")),
            if (!activity.무콜) "0" else "1"
        ) { d.dismiss() }
    }
}
