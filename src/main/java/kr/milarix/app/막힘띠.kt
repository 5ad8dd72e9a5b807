package kr.milarix.app

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import org.json.JSONObject

object 막힘띠 {

    /** 상단 통에 넣을 한 줄 — 글, 안내 줄인지, 누르면 할 일 */
    class 줄(val 글: String, val 안내: Boolean = false, val 누르면: (() -> Unit)?)

    /** me 응답 → 지금 막힌 사정을 알리는 줄들 (빠진 필수 · 수주 막힘 · 밀린 회비 · 일정 쉼) — 있는 것만 */
    fun 뽑기(화면: Activity, me: JSONObject, 필수까지: Boolean = true): List<줄> {
        val rows = mutableListOf<줄>()
        // 빠진 필수가 있으면 맨 위에
        if (필수까지) {
            val arr = me.optJSONArray("필수빠짐")
            val 빠진 = if (arr != null) (0 until arr.length()).map { arr.getString(it) } else emptyList()
            if (빠진.isNotEmpty()) rows.add(줄(
                "내 정보를 채워야 발주·지원이 됩니다 — 빠진 것: ${빠진.joinToString(" · ")}  › 눌러서 넣기"
            ) { 화면.startActivity(Intent(화면, MeActivity::class.java)) })
        }
        val 냉각 = 글(me, "cooldown")
        /**
         * A cooldown text starting with this prefix means order-taking is blocked. It gets the
         * operator-chat row, and the schedule fallback below skips it so it never shows twice.
         */
        val 수주막힘 = 냉각.startsWith("수주가 막혀")
        if (수주막힘) rows.add(줄("$냉각  › 운영자 문의") {
            화면.startActivity(Intent(화면, ChatActivity::class.java).putExtra("help", true))
        })
        // 사용료가 밀려 막혔으면 충전하라는 줄
        if (글(me, "사용료막힘").isNotBlank()) {
            val o = me.optJSONObject("사용료")
            // A missing 사용료 object or 모두 gives 0, and the amount is then left out of the text.
            val 모두 = (o?.optInt("모두") ?: 0)
            rows.add(줄("월 회비${if (모두 > 0) " ${Fmt.point(모두)}" else ""}" +
                " 가 밀려 지원이 막혔습니다 — 충전하시면 바로 풀립니다  › 충전하기") {
                화면.startActivity(Intent(화면, WalletActivity::class.java))
            })
        }
        // 수주 막힘이 아닌 냉각 글은 일정 안내로 보여 준다
        val 쉼 = when {
            // If the 일정쉼 key is present it wins over the cooldown fallback, even when its text is
            // blank and so no row is added.
            me.has("일정쉼") -> 글(me, "일정쉼")
            냉각.isNotBlank() && !수주막힘 -> "📅 " + 냉각
            else -> ""
        }
        if (쉼.isNotBlank()) rows.add(줄("$쉼  › 자세히", true) { 화면.startActivity(Intent(화면, GuideActivity::class.java)) })
        return rows
    }

    /**
     * The result is truncated, not rounded. For example, density 2.75 and 13dp give 35.75, which
     * becomes 35 px.
     */
    private fun scaleDp(density: Float, dp: Int): Int = (dp * density).toInt()

    /**
     * 줄들을 통(LinearLayout)에 그린다. 빈 리스트면 통째로 안 보이게.
     * 각 줄은 TextView (별도 XML 불필요, 코드로 스타일)
     */
    fun 그리기(통: LinearLayout, 줄들: List<줄>) {
        // Old rows are cleared first, so calling this again replaces the rows instead of stacking
        // them.
        통.removeAllViews()
        통.visibility = if (줄들.isEmpty()) View.GONE else View.VISIBLE
        val 화면 = 통.context
        줄들.forEachIndexed { i, r ->
            val tv = TextView(화면)
            tv.text = r.글
            tv.textSize = 13.5f
            tv.setTypeface(tv.typeface, Typeface.BOLD)
            tv.setTextColor(화면.getColor(if (r.안내) R.color.info_txt else R.color.on_acc))
            tv.setBackgroundColor(화면.getColor(if (r.안내) R.color.info_bg else R.color.acc))
            val 양옆 = scaleDp(화면.resources.displayMetrics.density, 13)
            tv.setPadding(양옆, scaleDp(화면.resources.displayMetrics.density, 11), 양옆, scaleDp(화면.resources.displayMetrics.density, 11))
            tv.setLineSpacing(scaleDp(화면.resources.displayMetrics.density, 2).toFloat(), 1f)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (i > 0) lp.topMargin = scaleDp(화면.resources.displayMetrics.density, 1)
            tv.layoutParams = lp
            r.누르면?.let { cb ->
                tv.isClickable = true
                tv.isFocusable = true
                // 누르면 눌렸다는 반응(리플)
                val 테두리 = 화면.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackground))
                tv.foreground = 테두리.getDrawable(0)
                // The styled-attributes array must be recycled once the drawable has been read.
                테두리.recycle()
                tv.setOnClickListener { cb() }
            }
            통.addView(tv)
        }
    }
}
