/*
 * Callback taking a lower-bound amount and writing it, formatted by 만원.글, into the price field
 * held in edit.
 */
package kr.milarix.app

import android.widget.EditText
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * 빈값/0 이하일 때만 하한 프리필 적용.
 */
internal class MinPriceFill(
    private val edit: Ref.ObjectRef<EditText?>,
) : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(하한: Int) {
        // A field that already holds a positive amount stays as it is, even when 하한 is larger.
        if (만원.원(edit.element?.text) <= 0) {
            edit.element?.setText(만원.글(하한))
        }
    }
}
