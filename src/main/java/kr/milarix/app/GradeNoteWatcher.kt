/*
 * Text watcher that calls PriceSheetNotes.등급말그리기 with the edit holder, the 등급말 label and the
 * activity after each change. The text s is not passed on, and the other two callbacks are empty.
 */
package kr.milarix.app

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

class GradeNoteWatcher(
    private val edit: Ref.ObjectRef<EditText?>,
    private val 등급말: TextView,
    private val activity: PostActivity,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        PriceSheetNotes.등급말그리기(edit, 등급말, activity)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
