/*
 * Closes the given bottom sheet when invoked as a no-argument callback.
 */
package kr.milarix.app

import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissAction(private val dialog: BottomSheetDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
