package kr.milarix.app

import org.json.JSONException
import org.json.JSONObject

/**
 * 서버가 내려주는 주문 JSON 한 건을 감싼 모델.
 */
class Order(val j: JSONObject) {

    // 식별
    val id: Int get() = j.optInt("id")

    /** 사용자에게 보여주는 공번호 (없으면 #id fallback) */
    val dispNo: String get() { val n = j.optLong("공번호", 0); return if (n > 0) n.toString() else "#${j.optInt("id")}" }

    // 상태
    val status: String get() = j.optString("status")
    val left: Int get() = j.optInt("left")

    /** 상태를 화면에 보여줄 문구 */
    val statusText: String get() = when (status) {
        "closed" -> "닫힘"
        "expired" -> "배차 안 됨"
        "assigned", "working" -> "배차완료"
        "done" -> "완료"
        "open" -> if (지정중) "${지정회원이름} 님 기다리는 중"
                  else if (applies > 0) "지원 ${applies}명"
                  else "지원 받는 중"
        else -> "취소됨"
    }

    /** 남은 값(left)을 하나 줄임 (0 아래로는 내려가지 않음) */
    fun tickDown() {
        val n = j.optInt("left")
        // This edits the wrapped JSON in place. A missing or zero left writes nothing, so the
        // value never goes negative.
        if (n > 0) j.put("left", n - 1)
    }

    val flags: List<String> get() {
        val arr = j.optJSONArray("flags")
        if (arr != null) {
            val out = mutableListOf<String>()
            for (i in 0 until arr.length()) out.add(arr.getString(i))
            return out
        }
        return emptyList()
    }

    val applicants: List<JSONObject> get() {
        val arr = j.optJSONArray("applicants")
        if (arr != null) {
            val out = mutableListOf<JSONObject>()
            // getJSONObject throws if an element is not an object. A missing array gives an empty
            // list.
            for (i in 0 until arr.length()) out.add(arr.getJSONObject(i))
            return out
        }
        return emptyList()
    }

    // 위치·표시
    val ton: String get() = j.optString("ton")
    /** 서버가 내려준 톤 이름 (없으면 ton으로 만든 이름) */
    val tonLabel: String get() {
        val names = j.optString("ton_names")
        return if (names.isEmpty()) Fmt.tonName(ton) else names
    }
    /** 선택 톤 전부. 없거나 비었으면 [ton]으로 폴백 */
    @get:Throws(JSONException::class)
    val tons: List<String> get() {
        // An empty array falls back to [ton] just like a missing one. An element getString cannot
        // read throws JSONException.
        val arr = j.optJSONArray("tons")
        if (arr != null) {
            val out = mutableListOf<String>()
            for (i in 0 until arr.length()) out.add(arr.getString(i))
            if (out.isNotEmpty()) return out
        }
        return listOf(ton)
    }
    /** 연속배차 날짜 목록 (없으면 빈 목록) */
    val 날들: List<JSONObject> get() {
        val arr = j.optJSONArray("날들")
        if (arr != null) {
            val out = mutableListOf<JSONObject>()
            for (i in 0 until arr.length()) out.add(arr.getJSONObject(i))
            return out
        }
        return emptyList()
    }
    val region: String get() = j.optString("region")
    val addr: String get() = j.optString("addr")
    /**
     * A blank addr_show falls back to addr.
     */
    val addrShow: String get() = j.optString("addr_show").ifBlank { addr }
    val lat: Double get() = j.optDouble("lat", 0.0)
    val lon: Double get() = j.optDouble("lon", 0.0)
    val body: String get() = j.optString("body")
    val day: String get() = j.optString("day")

    /** km (없으면 null) */
    val km: Double? get() = if (j.isNull("km")) null else j.optDouble("km")

    // 가격
    val price: Int get() = j.optInt("price")
    val finalPrice: Int get() = j.optInt("final_price")
    /** total이 없으면 price */
    val total: Int get() = j.optInt("total", j.optInt("price"))
    val pay: String get() = j.optString("pay", "sign")

    /**
     * Only the exact value 1 counts, so a missing key is false.
     */
    val urgent: Boolean get() = j.optInt("urgent") == 1
    val reqYear: Int get() = j.optInt("req_year")          // 0이면 무관
    val reqAge: Int get() = j.optInt("req_age")            // 0이면 무관
    /** 서류 요건: none(무관) / basic(기본서류) / first(1군서류) */
    val reqDocs: String get() = j.optString("req_docs", "none")
    /** 진입 높이 조건 — 0이면 무관 */
    val reqHeight: Double get() = j.optDouble("req_height", 0.0)
    /** 요청 구역 (비었거나 "null"이면 null) */
    val reqBlock: String? get() { val s = j.optString("req_block"); return if (s.isBlank() || s == "null") null else s }
    /** 요청 메모 (비었거나 "null"이면 null) */
    val reqNote: String? get() { val s = j.optString("req_note"); return if (s.isBlank() || s == "null") null else s }

    // 적용 단가
    val unit: String get() = j.optString("unit", "half")

    /** 묶음별 오더비 풀이. 오더비가 없는 묶음이 있으면 값풀이로 대신함 */
    val 포인트풀이: String get() {
        val tiers = 날묶음들
        // This is empty when 날들 is missing or every day is skip.
        if (tiers.isEmpty()) return 값풀이
        // A single day lacking 오더비 (-1) makes the whole text fall back to 값풀이 rather than print a
        // partial sum.
        val everyTierHasFee = tiers.all { it.오더비 >= 0 }
        if (!everyTierHasFee) return 값풀이
        return tiers.joinToString(" + ") { "${Fmt.point(it.오더비)} × ${it.날수}일" }
    }
    val 값풀이: String get() {
        val tiers = 날묶음들
        // Without day groups this uses the order price and the days field, which defaults to 1.
        // For example, 80000 and 3 give "80000 × 3일" in Fmt.won form.
        if (tiers.isEmpty()) return "${Fmt.won(price)} × ${days}일"
        return tiers.joinToString(" · ") { "${Fmt.won(it.값)} × ${it.날수}일" }
    }

    val pick: String get() = j.optString("pick")
    /**
     * A missing pick_rule falls back to pick, then to "first".
     */
    val pickRule: String get() = j.optString("pick_rule", j.optString("pick", "first"))

    /**
     * 한 주문의 날(날들)을 (단위, 값, 오더비) 3축이 모두 같은 것끼리 합친 묶음.
     */
    data class 날묶음(val unit: String, val 값: Int, val 오더비: Int, val 날수: Int)

    /**
     * Skipped days are dropped first. The rest are grouped by (unit, 값, 오더비) in order of first
     * appearance. For example, days (half, 100000, 5000), (half, 100000, 5000) and (full, 150000,
     * no 오더비) give [half·100000·5000·2일, full·150000·-1·1일].
     */
    val 날묶음들: List<날묶음> get() {
        // skip(취소일) 날은 요금 묶음에서 제외
        val days = 날들.filter { it.optString("상태") != "skip" }
        val out = mutableListOf<날묶음>()
        for (d in days) {
            // A day with a blank unit inherits the order's unit.
            val du = d.optString("unit").ifBlank { unit }
            // The per-day 합 wins over the day's price. If both are missing the value is 0.
            val dv = d.optInt("합", d.optInt("price"))
            // 오더비까지 같은 날끼리 묶음
            val dof = d.optInt("오더비", -1)
            val idx = out.indexOfFirst { it.unit == du && it.값 == dv && it.오더비 == dof }
            if (idx >= 0) out[idx] = out[idx].copy(날수 = out[idx].날수 + 1)
            else out.add(날묶음(du, dv, dof, 1))
        }
        return out
    }

    val days: Int get() = j.optInt("days", 1)
    val hours: Int get() = j.optInt("hours", 2)
    val delays: Int get() = j.optInt("delays")

    // 결과 (완료 후)
    val fee: Int get() = j.optInt("fee")
    val grade: String get() = j.optString("grade", "new")

    val feeState: String get() = j.optString("fee_state", "none")
    /**
     * The default is 10, so a missing fee_rate never makes 무콜 true on its own.
     */
    val feeRate: Int get() = j.optInt("fee_rate", 10)
    /** fee_state가 hold인가 */
    val 묶임: Boolean get() = j.글("fee_state") == "hold"
    val paid: Boolean get() = j.optInt("paid") == 1
    val confirmed: Boolean get() = j.optInt("confirm") == 1

    val owner: Int get() = j.optInt("owner")
    val ownerName: String get() = j.optString("owner_name")
    val ownerPhone: String get() = j.optString("owner_phone")

    val net: Int get() = j.optInt("net")

    val taker: Int get() = j.optInt("taker")
    val takerName: String get() = j.optString("taker_name")
    val takerPhone: String get() = j.optString("taker_phone")
    val applies: Int get() = j.optInt("applies")           // 지원자 수
    val applied: Boolean get() = j.optBoolean("applied")
    val canChat: Boolean get() = j.optBoolean("can_chat")
    val chatUnseen: Int get() = j.optInt("chat_unseen")    // 안 읽은 채팅 수
    val priceChanged: Boolean get() = j.optBoolean("price_changed")
    val ownerDeals: Int get() = j.optInt("owner_deals")
    val ownerNoshow: Int get() = j.optInt("owner_noshow")
    /** 메모 ("null"이면 빈 문자열) */
    val memo: String get() { val s = j.optString("memo"); return if (s == "null") "" else s }

    val workAt: String get() = j.optString("work_at")
    /** 현장 주소 ("null"이면 빈 문자열) */
    val siteAddr: String get() { val s = j.optString("site_addr"); return if (s == "null") "" else s }
    /** 현장 연락처 ("null"이면 빈 문자열) */
    val sitePhone: String get() { val s = j.optString("site_phone"); return if (s == "null") "" else s }
    /** 현장 요건을 보여줄 문구 목록 (서류·나이·연식·진입 높이) */
    val siteReqs: List<String> get() {
        val out = mutableListOf<String>()
        if (reqDocs == "basic") out.add("기본서류")
        if (reqDocs == "first") out.add("1군서류")
        if (reqAge > 0) out.add("${reqAge}세 이하")
        if (reqYear > 0) out.add("연식 ${reqYear}년 이내")
        if (reqHeight > 0.0) out.add("진입 높이 ${Fmt.높이(reqHeight)} 미만")
        return out
    }
    val floors: Int get() = j.optInt("floors")
    /**
     * optString gives the text "null" for a JSON null, so that text is treated as empty here and
     * in the other "null" checks.
     */
    val axle: String get() { val s = j.optString("axle"); return if (s == "null") "" else s }
    val needM: Double get() = j.optDouble("need_m", 0.0)

    // ── 내 관리 정보 ──
    val 내가지정됨: Boolean get() = j.optBoolean("내가지정됨")
    /** 내 쉼 정보 (없거나 null이면 빈 문자열) */
    val 내쉼: String get() { val s = j.optString("내쉼", ""); return if (s == "null") "" else s }
    /** 내 우선배차권 수 */
    val 내우선배차권: Int get() = j.optInt("내우선배차권")
    /** 다시 못 부르는 까닭 ("null"이면 빈 문자열) */
    val 다시못부르는까닭: String get() { val s = j.optString("다시못부르는까닭"); return if (s == "null") "" else s }
    val 다시부를수있나: Boolean get() = j.optBoolean("다시부를수있나")
    /** 다시부름 횟수 */
    val 다시부름: Int get() = j.optInt("다시부름")
    /** 무콜: 무콜 플래그가 있거나 수수료율이 0 */
    val 무콜: Boolean get() = j.optBoolean("무콜") || feeRate == 0

    /** 월대 소개비 (없으면 -1) */
    val 월대소개비: Int get() = if (!j.isNull("월대소개비")) j.optInt("월대소개비", -1) else -1

    val 자동완료: Int get() = j.optInt("자동완료")

    // ── 지정배차 ──
    /** 지정 까닭 ("null"이면 빈 문자열) */
    val 지정까닭: String get() { val s = j.optString("지정까닭"); return if (s == "null") "" else s }
    /** 지정 답 ("null"이면 빈 문자열) */
    val 지정답: String get() { val s = j.optString("지정답"); return if (s == "null") "" else s }
    /** 지정배차 중 플래그 */
    val 지정중: Boolean get() = j.optBoolean("지정중")
    /** 지정 대상 회원 이름 ("null"이면 빈 문자열) */
    val 지정회원이름: String get() { val s = j.optString("지정회원이름"); return if (s == "null") "" else s }

    val finalNote: String get() = j.optString("final_note")

    /** 요금 섹션의 시간 표현 — 단위별 일수 (한 종류면 "단위 · N일 작업") */
    val 시간풀이: String get() {
        val units = 날묶음들.groupBy { it.unit }
        val tally = units.mapValues { (_, list) -> list.sumOf { it.날수 } }
        // With one unit or none, this shows the days field, not the summed day count. With no
        // groups the order's unit is named.
        return if (tally.size <= 1) "${Fmt.unitName(tally.keys.firstOrNull() ?: unit)} · ${days}일 작업"
        else tally.entries.joinToString(" · ") { "${Fmt.unitName(it.key)} ${it.value}일" }
    }
    val isOwner: Boolean get() = j.optBoolean("is_owner")
    /** 금액 요청 정보. 없으면 null. */
    val 금액요청: JSONObject?
        get() = j.optJSONObject("금액요청")

    /** 본문 첫 줄 (최대 30자) */
    val title: String get() = body.split('\n').first().take(30)
}
