/*
 * Copies the chosen 야간칩 value into 야간칸 as text formatted by 만원.글.
 */
package kr.milarix.app

import android.widget.EditText
import kotlin.jvm.internal.Ref

class NightAmountUpdater(
    private val 야간칸: Ref.ObjectRef<EditText>,
    private val 야간칩: Ref.ObjectRef<Chips>,
) : () -> Unit {
    override fun invoke() {
        // A non-numeric chip value is shown as 0.
        야간칸.element.setText(만원.글(야간칩.element.value.toIntOrNull() ?: 0))
    }
}
