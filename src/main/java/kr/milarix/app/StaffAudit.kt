/*
 * Fetches the audit list, then shows one dialog saying either that all balances match or how many
 * entries disagree, listing at most eight.
 */
package kr.milarix.app

import android.app.AlertDialog

/** 잔액·오더비·배차가 내역과 어긋난 건을 보여 줍니다. */
suspend fun showStaffAudit(activity: AdminActivity) {
    val entries = Api.adminAudit().optJSONArray("탈")
    AlertDialog.Builder(activity)
        .setTitle(if (entries == null || entries.length() == 0) "장부가 맞습니다"
            else "장부에 어긋난 것 ${entries.length()}건")
        .setMessage(
            if (entries == null || entries.length() == 0) "잔액·오더비·배차가 내역과 다 맞습니다."
            else buildString {
                // Only the first eight entries are formatted, blank-line separated; with 11
                // entries, indices 0 to 7 show and the tail below reports the other 3.
                append((0 until minOf(entries.length(), 8)).joinToString("\n\n") { AuditEntryFormatter(entries)(it) })
                if (entries.length() > 8) append("\n\n… 그 밖 ${entries.length() - 8}건")
            })
        .setPositiveButton("확인", null).show()
}
