/*
 * Fills a bottom sheet layout with six floor chips through chipsIn, with 3 as its second argument,
 * and stores the result in the shared holder c, which FloorChoiceAction later reads.
 */
package kr.milarix.app

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class FloorSheetContent(
    private val c: Ref.ObjectRef<Chips?>,
    private val activity: PostActivity,
) : Lambda<Unit>(2), (LinearLayout, BottomSheetDialog) -> Unit {
    override fun invoke(layout: LinearLayout, sheet: BottomSheetDialog) {
        // null takes the slot where PaySheetContent passes the current pay value, and the trailing
        // callback closes the sheet through FloorSheetDismiss.
        c.element = activity.chipsIn(
            layout, 3,
            listOf(
                Chips.Item("f3", "1~3층"),
                Chips.Item("f5", "4~5층"),
                Chips.Item("f8", "6~8층"),
                Chips.Item("f12", "9~12층"),
                Chips.Item("f15", "13층 이상"),
                Chips.Item("pick", "직접 입력"),
            ),
            null,
        ) { FloorSheetDismiss(sheet).invoke() }
    }
}
