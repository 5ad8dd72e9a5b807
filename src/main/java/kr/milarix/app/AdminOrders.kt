/*
 * Builds the admin order list for the current 오더어떤 filter: it fetches orders, clears 통, adds a row
 * of three filter buttons, then adds one 카드 for each order, up to 60. A filter tap stores the new
 * key in 오더어떤 and calls 오더(), so the list is rebuilt with that filter.
 */
package kr.milarix.app

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.min

// 오더 보기 (고치기용). 필터: open/today/stuck, 목록은 앞의 60개까지.
suspend fun AdminActivity.fetchOrders() {
    // The fetch runs before 통 is cleared, so the previous list stays on screen while the request
    // is pending.
    val data = Api.adminOrders(오더어떤)
    통.removeAllViews()
    run {
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, 0, 0, dp(10))
        }
        // The button whose key equals 오더어떤 gets admin_btn_bg and white text, and the others get
        // chip_bg.
        listOf("open" to "지금 열린 것", "today" to "오늘 것", "stuck" to "오래 안 끝난 것").forEach { (key, label) ->
            val btn = TextView(this@fetchOrders).apply {
                text = label; textSize = 14.5f; gravity = Gravity.CENTER
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                setPadding(dp(4), dp(12), dp(4), dp(12))
                setBackgroundResource(if (오더어떤 == key) R.drawable.admin_btn_bg else R.drawable.chip_bg)
                setTextColor(getColor(if (오더어떤 == key) android.R.color.white else R.color.txt))
                // The highlight changes only when the list is redrawn after 오더() runs.
                isClickable = true; setOnClickListener { 오더어떤 = key; 오더() }
            }
            // Width 0 with weight 1 splits the row evenly among the three buttons.
            row.addView(btn, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply { marginEnd = dp(6) })
        }
        통.addView(row)
    }
    val items = data.optJSONArray("items")
    // If items is missing or empty, the filter row stays and no cards are added.
    if (items == null || items.length() == 0) { 빈말("없습니다"); return }
    val stNames = mapOf("open" to "지원 받는 중", "assigned" to "배차됨", "working" to "작업 중",
        "done" to "완료", "canceled" to "취소됨", "expired" to "배차 안 됨")
    // With 75 items, only indices 0 to 59 are shown.
    for (i in 0 until min(items.length(), 60)) {
        val o = items.getJSONObject(i)
        // A positive 공번호 is shown as is; otherwise the id is used, so 공번호 0 with id 42 gives
        // "#42".
        val gongbun = o.optLong("공번호").takeIf { it > 0 }?.toString() ?: "#${o.optInt("id")}"
        val addr = o.optString("addr")
        // A status not in stNames is shown unchanged.
        val st = stNames[o.글("status")] ?: o.글("status")
        val price = 돈(o.optInt("price"))
        val sub = buildString {
            append(gongbun).append(" · ").append(o.글("region"))
            append(" · ").append(Fmt.tonName(o.글("ton"))).append(" · ").append(o.글("work_at"))
            append("\n발주 ").append(o.글("owner_name"))
            val taker = o.글("taker_name")
            if (taker.isNotEmpty()) append(" → 수주 ").append(taker)
            if (o.optInt("fee") > 0) append("\n잡힌 포인트 ").append(돈(o.optInt("fee")))
        }
        // Each lambda captures its own o, so 고치기 acts on that order.
        카드(addr, st, price, sub, listOf("고치기" to { 오더고치기(o) }))
    }
}
