/*
 * Rebuilds the operator screen: it clears 통, adds a card whose 넣기 action calls 운영자쓰기(), then adds
 * one card per "ops" entry. Entries marked fixed get no button; the others get 빼기, which passes
 * their phone to 운영자빼기.
 */
package kr.milarix.app

// 운영자 — 번호를 넣으면 그 번호로 로그인한 사람이 운영자가 된다.
suspend fun AdminActivity.loadOperators() {
    val data = Api.adminOps()
    통.removeAllViews()
    카드("운영자 넣기", "", "", "번호만 넣으면 그 번호로 로그인한 사람이 운영자가 됩니다",
        listOf("넣기" to { 운영자쓰기() }))
    // If "ops" is missing, only the add card remains.
    val arr = data.optJSONArray("ops") ?: return
    for (i in 0 until arr.length()) {
        val o = arr.getJSONObject(i)
        val fixed = o.optBoolean("fixed")
        val note = if (fixed) "설정 파일에 적힌 운영자입니다. 여기서는 뺄 수 없습니다."
                   else "넣은 사람: ${o.글("added_by", "-")} · ${o.글("at", "")}"
        카드(o.글("name", "운영자"), Go.pretty(o.글("phone")), "", note,
            if (fixed) emptyList() else listOf("빼기" to { 운영자빼기(o.글("phone")) }))
    }
}
