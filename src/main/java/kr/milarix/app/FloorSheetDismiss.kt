/*
 * Zero-argument callback that dismisses the bottom sheet it holds; FloorSheetContent passes it as
 * the chips' callback.
 */
package kr.milarix.app

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Lambda

internal class FloorSheetDismiss(
    private val sheet: BottomSheetDialog,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        sheet.dismiss()
    }
}
