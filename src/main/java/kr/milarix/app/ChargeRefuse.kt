/*
 * Refuses charge id with amount 0 and the trimmed reason, then calls activity.충전.
 */
package kr.milarix.app

import android.widget.EditText

internal suspend fun refuseCharge(activity: AdminActivity, id: Int, reason: EditText) {
    Api.adminChargeDone(id, ok = false, amount = 0, reason = reason.text.toString().trim())
    activity.충전()
}
