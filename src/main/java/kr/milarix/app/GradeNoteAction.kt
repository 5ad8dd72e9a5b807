/*
 * Zero-argument callback that redraws the 등급말 label through PriceSheetNotes.등급말그리기, the same call
 * GradeNoteWatcher makes after each edit, so it can run without any typing.
 */
package kr.milarix.app

import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class GradeNoteAction(
    private val edit: Ref.ObjectRef<EditText?>,
    private val 등급말: TextView,
    private val activity: PostActivity,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        PriceSheetNotes.등급말그리기(edit, 등급말, activity)
    }
}
