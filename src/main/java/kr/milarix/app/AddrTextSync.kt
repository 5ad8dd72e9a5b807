/*
 * Copies the trimmed field text into activity.addr and calls checkRegion only when that text
 * changed. If there is text but pickedRegion is still empty, it sets 지역먼저 and calls 지역물어보기 with
 * the text.
 */
package kr.milarix.app

import android.widget.EditText
import kotlin.jvm.internal.Ref

class AddrTextSync(
    private val editHolder: Ref.ObjectRef<EditText?>,
    private val activity: PostActivity,
) : () -> Unit {
    override fun invoke() {
        val typed = editHolder.element?.text?.toString()?.trim().orEmpty()
        if (typed != activity.addr) {
            activity.addr = typed
            activity.checkRegion()
        }
        // 적은 주소가 있는데 지역이 아직 골라지지 않았으면 지역부터 묻는다.
        if (typed.isNotEmpty() && activity.pickedRegion.isEmpty()) {
            activity.지역먼저 = true
            activity.지역물어보기(typed)
        }
    }
}
