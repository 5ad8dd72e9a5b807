/*
 * Fills a bottom sheet with two payment chips through chipsIn, with 2 as its second argument. It
 * keeps the result in holder c and closes the sheet through PayDismiss in the trailing callback.
 */
package kr.milarix.app

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.widget.LinearLayout
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class PaySheetContent(
    private val c: Ref.ObjectRef<Chips?>,
    private val activity: PostActivity,
) : Lambda<Unit>(2), (LinearLayout, BottomSheetDialog) -> Unit {
    override fun invoke(layout: LinearLayout, sheet: BottomSheetDialog) {
        val items = listOf(
            Chips.Item("sign", "싸인", "오더 주신 분이 결제"),
            Chips.Item("direct", "직수", "현장에서 직접 수금"),
        )
        // ifEmpty turns an empty activity.pay into null, so a blank value never goes in as a
        // current choice, while "sign" or "direct" pass through unchanged.
        c.element = activity.chipsIn(
            layout, 2, items,
            activity.pay.ifEmpty { null },
        ) { PayDismiss(sheet).invoke() }
    }
}
