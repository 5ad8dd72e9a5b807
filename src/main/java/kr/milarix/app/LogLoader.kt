/*
 * Fetches the admin log, clears 통 and shows a fixed notice, then adds one 카드 per item, or only the
 * 빈말 message when items is missing or empty.
 */
package kr.milarix.app

internal class LogLoader(private val activity: AdminActivity) {
    suspend fun load() {
        val j = Api.adminLog()
        activity.통.removeAllViews()
        activity.알림줄("운영자가 손댄 것만 남습니다.\n돈과 정지가 오가는 자리라 누가 했는지 밝힐 수 있어야 합니다.")
        val 아이들 = j.optJSONArray("items")
        if (아이들 == null || 아이들.length() == 0) { activity.빈말("아직 손댄 것이 없습니다"); return }
        for (i in 0 until 아이들.length()) {
            val m = 아이들.getJSONObject(i)
            // "admin:ban" becomes "ban"; kinds without that prefix stay as they are.
            val 항목 = m.optString("kind").replace("admin:", "")
            activity.카드(항목, activity.때(m.optLong("ts")), "", m.글("note") + (if(m.글("name").isNotEmpty()) "\n대상 ${m.글("name")}" else ""))
        }
    }
}
