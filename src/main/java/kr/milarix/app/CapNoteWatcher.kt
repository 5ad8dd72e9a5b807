/*
 * Text watcher that, after each edit, passes the edit holder, the activity, the 월대칸 holder and the
 * 상한말 label to PriceSheetNotes.상한말그리기 so that label is redrawn; the other two callbacks do
 * nothing.
 */
package kr.milarix.app

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

class CapNoteWatcher(
    private val edit: Ref.ObjectRef<EditText?>,
    private val activity: PostActivity,
    private val 월대칸: Ref.ObjectRef<EditText?>,
    private val 상한말: TextView,
) : TextWatcher {
    /**
     * The edited text s is not passed on, so the helper gets only the holders and views.
     */
    override fun afterTextChanged(s: Editable?) {
        PriceSheetNotes.상한말그리기(edit, activity, 월대칸, 상한말)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
