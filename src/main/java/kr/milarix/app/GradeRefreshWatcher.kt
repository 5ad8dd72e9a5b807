/*
 * TextWatcher that reruns 날고치기등급다시 after each edit, reading the same shared boxes that the price
 * fetch fills, so the grade line follows typed values.
 */
package kr.milarix.app

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

class GradeRefreshWatcher(
    private val 값칸: Ref.ObjectRef<EditText>,
    private val 등급말: Ref.ObjectRef<TextView>,
    private val 그날단위: Ref.ObjectRef<String>,
    private val 신: Ref.IntRef,
    private val 중: Ref.IntRef,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Only the after-change hook acts; the edited text is not read here, because 날고치기등급다시 reads
     * the boxes.
     */
    override fun afterTextChanged(s: Editable?) {
        PostActivity.날고치기등급다시(값칸, 등급말, 그날단위, 신, 중)
    }
}
