package kr.milarix.app

class DismissAction(private val dialog: A1.r_2) : () -> Unit {
    /**
     * Lets chip handlers close this dialog through a no-argument callback.
     */
    override fun invoke() {
        dialog.dismiss()
    }
}
