/*
 * Sends a ban with the trimmed reason text, then calls activity.회원.
 */
package kr.milarix.app

import android.widget.EditText

internal suspend fun banMember(activity: AdminActivity, id: Int, days: Int, reason: EditText) {
    Api.adminBan(id, days, reason.text.toString().trim()); activity.회원()
}
