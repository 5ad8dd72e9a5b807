/*
 * Callback that writes an amount into the held price field, formatted by 만원.글; PriceApply hands it
 * to 요금채우기.
 */
package kr.milarix.app

import android.widget.EditText
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class PriceAmountListener(
    private val edit: Ref.ObjectRef<EditText?>,
) : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(금액: Int) {
        edit.element?.setText(만원.글(금액))
    }
}
