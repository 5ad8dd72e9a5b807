package kr.milarix.app

import kotlin.jvm.internal.Lambda

internal class PayDismiss(
    private val sheet: A1.r_2,
) : Lambda<Unit>(0), () -> Unit {
    /**
     * Closes the pay sheet once a payment chip is chosen.
     */
    override fun invoke() {
        sheet.dismiss()
    }
}
