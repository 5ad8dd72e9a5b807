/*
 * Reads the notice form and 팝업사진, sends them through Api.adminNotice, and then calls 공지().
 */
package kr.milarix.app

import android.widget.CheckBox
import android.widget.EditText

// 공지. 저장하면 곧바로 목록을 새로 읽는다.
suspend fun AdminActivity.writeNotice(
    etTitle: EditText, etBody: EditText, cbPinned: CheckBox, cbPopup: CheckBox, etDays: EditText,
) {
    val title = etTitle.text.toString()
    val body = etBody.text.toString()
    val pinned = cbPinned.isChecked
    val popup = cbPopup.isChecked
    val image = 팝업사진
    // A blank or non-numeric value becomes 0, and " 7 " becomes 7.
    val days = etDays.text.toString().trim().toIntOrNull() ?: 0
    Api.adminNotice(title, body, pinned, popup, image, days)
    공지()
}
