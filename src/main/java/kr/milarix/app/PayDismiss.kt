/*
 * Zero-argument callback that dismisses its bottom sheet; PaySheetContent passes it as chipsIn's
 * trailing callback.
 */
package kr.milarix.app

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Lambda

internal class PayDismiss(
    private val sheet: BottomSheetDialog,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        sheet.dismiss()
    }
}
