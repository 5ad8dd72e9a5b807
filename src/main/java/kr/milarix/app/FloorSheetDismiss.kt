package kr.milarix.app

import kotlin.jvm.internal.Lambda

/**
 * Closes the floor sheet once a floor-range chip is chosen.
 */
internal class FloorSheetDismiss(
    private val sheet: A1.r_2,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        sheet.dismiss()
    }
}
