/*
 * Fetches admin notices and rebuilds the activity's 통 container as cards: a posting card first,
 * then one card per notice.
 */
package kr.milarix.app

class NoticeLoader(private val activity: AdminActivity) {
    suspend fun load() {
        val r = Api.adminNotices()
        with(activity) {
            // Clearing first keeps a reload from stacking duplicate cards.
            통.removeAllViews()
            카드("새 공지 올리기", "", "", "회원 모두에게 보입니다", listOf("올리기" to { 공지쓰기() }))
            val arr = r.optJSONArray("notices")
            // A missing or empty array shows a message, and the posting card stays.
            if (arr == null || arr.length() == 0) { 빈말("아직 공지가 없습니다"); return }
            for (i in 0 until arr.length()) {
                val n = arr.getJSONObject(i)
                // A pinned value of exactly 1 adds the "[고정] " prefix.
                val 제 = (if (n.optInt("pinned") == 1) "[고정] " else "") + n.글("title")
                카드(
                    제,
                    때(n.optLong("ts")),
                    "",
                    n.글("body"),
                    listOf("지우기" to { 공지지우기(n.optInt("id")) }),
                )
            }
        }
    }
}
