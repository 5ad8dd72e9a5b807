package kr.milarix.app

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kr.milarix.app.databinding.ActivityRankBinding

class RankActivity : AppCompatActivity() {
    private lateinit var binding: ActivityRankBinding
    private var tonFilter = ""          // 톤 칩: ""=전체, 1t/2t/3.5t/big
    /**
     * Set to true only by the "전체 N명 보기" button, and reset to false whenever a ton chip is tapped,
     * so each new filter starts in the short view.
     */
    private var 다보기 = false          // 상위 10명만, 또는 전체

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(Ui.wrap(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRankBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Bars.fit(binding.root, binding.topbar.root)
        binding.topbar.back.setOnClickListener { finish() }
        binding.topbar.topTitle.text = "순위표"
        // The chips are built first from the current tonFilter, then load() starts the fetch in
        // the background, so the chips appear before any ranking data arrives.
        buildTonTabs(); load()
    }

    /** 톤 칩 — 순위표에 적힌 차량 톤을 기준으로 좁혀 봄. */
    private val tonTabs = listOf("" to "전체", "1t" to "1톤",
        "2t" to "2톤", "3.5t" to "3.5톤", "big" to "5톤 이상")
    /**
     * Clears and rebuilds every chip on each call, so the highlighted chip always follows
     * tonFilter; the tonTabs keys are the only values tonFilter is ever given.
     */
    private fun buildTonTabs() {
        binding.tonTabs.removeAllViews()
        for (t in tonTabs) {
            val on = t.first == tonFilter
            val c = TextView(this).apply {
                text = t.second; textSize = 13.5f; gravity = Gravity.CENTER
                setPadding(dp(14), dp(9), dp(14), dp(9))
                setBackgroundResource(if (on) R.drawable.badge_on_bg else R.drawable.chip_bg)
                setTextColor(getColor(if (on) R.color.on_pri else R.color.txt))
                if (on) setTypeface(typeface, android.graphics.Typeface.BOLD)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { marginEnd = dp(7) }
                // A tap fetches the ranking from the server again through load(), rather than
                // filtering data held from an earlier call.
                isClickable = true; setOnClickListener { tonFilter = t.first; 다보기 = false; buildTonTabs(); load() }
            }
            binding.tonTabs.addView(c)
        }
    }

    /**
     * Each call fetches the full ranking, filters it by the current chip, renumbers it, and
     * replaces the header, my card, the list and the rule table; the returned Job is not used by
     * the callers here.
     */
    private fun load(): Job = lifecycleScope.launch {
        runCatching { Api.ranking() }.onSuccess { r ->
            val arrAll = r.getJSONArray("ranking")
            // 톤 필터 적용 — 본인 차 톤이 필터와 맞는 사람만 남기고 1부터 다시 매김.
            val arr = org.json.JSONArray()
            // Counts only rows that pass the filter. For example, if the rows the server ranked 2
            // and 5 are the only 1톤 rows, they become ranks 1 and 2. Each kept row is copied
            // through toString(), so the server's objects are left unchanged.
            var rkn = 0
            for (i in 0 until arrAll.length()) {
                val o = arrAll.getJSONObject(i)
                if (걸러도보이나(o)) {
                    rkn++
                    arr.put(org.json.JSONObject(o.toString()).put("rank", rkn))
                }
            }
            // 상단 부제
            val filTxt = if (tonFilter.isEmpty()) "회원" else tonTabs.first { it.first == tonFilter }.second
            // The count shown is the filtered count, not the size of the server's full list.
            binding.topbar.topSub.text = "$filTxt ${arr.length()}명 · 최근 60일 점수 · 다음 날 0시에 반영"
            // 내 순위 카드
            val me = r.optJSONObject("me")
            // 걸러진 목록에 본인이 있으면 그 row(다시 매긴 등수), 없으면 서버가 준 me 그대로.
            val myRow = me?.let { m ->
                (0 until arr.length()).map { arr.getJSONObject(it) }.firstOrNull { it.optInt("member") == m.optInt("member") } ?: m
            }
            // myRow is null only when the response has no "me" object, and then the whole card is
            // left as it was.
            if (myRow != null) {
                // 등수 / 전체 명수
                // The server's own row ranks me among everyone, so it is counted against everyone.
                binding.myRank.text = "${myRow.optInt("rank")}등 / ${if (myRow === me) arrAll.length() else arr.length()}명"
                binding.myScore.text = "${myRow.optInt("score")}점"
                // 신단가×3 + 중단가×2 + 구단가 + 월대×25 + 다시 부름
                val bp = myRow.optInt("post_new") * 3 + myRow.optInt("post_mid") * 2 + myRow.optInt("post_old") + myRow.optInt("post_month") * 25 + myRow.optInt("post_recall")
                // Uses the same weights on the took_* counts; the result is shown with a minus
                // sign in the detail text.
                val bt = myRow.optInt("took_new") * 3 + myRow.optInt("took_mid") * 2 + myRow.optInt("took_old") + myRow.optInt("took_month") * 25 + myRow.optInt("took_recall")
                // The ticket line is added to the detail only when the count is above zero.
                val bw = myRow.optInt("우선배차권")
                // 점수 산출 근거
                binding.myDetail.text = "발주 ${myRow.optInt("post")}건  +${bp}점   ·   수주 ${myRow.optInt("took")}건  −${bt}점\n" +
                    "신단가 ${myRow.optInt("post_new")} · 중단가 ${myRow.optInt("post_mid")} · 구단가 ${myRow.optInt("post_old")}" +
                    (if (myRow.optInt("post_month") > 0) " · 월대 ${myRow.optInt("post_month")}(+25씩)" else "") +
                    (if (myRow.optInt("post_recall") > 0) " · 다시 부름 ${myRow.optInt("post_recall")}(+1씩)" else "") +
                    (if (bw > 0) "\n우선배차권 ${bw}장 있음" else "") +
                    (if (myRow.optString("my_ton").isNotEmpty()) "   ·   내 차 ${Fmt.tonName(myRow.optString("my_ton"))}" else "")
            }

            // 본인 회원 번호와 걸러진 목록 속 위치
            val meId = myRow?.optInt("member") ?: 0
            // meIdx is -1 when my row is not in the filtered list, and then no extra rows are
            // added around it.
            val meIdx = (0 until arr.length()).firstOrNull { arr.getJSONObject(it).optInt("member") == meId } ?: -1

            // 순위 목록 — 기본은 상위 10명, "전체 N명 보기"로 나머지. 사이 빈 줄 있으면 "⋯".
            binding.box.removeAllViews()
            // A sorted set keeps the indexes ascending and drops duplicates, for example when my
            // row is already in the top 10.
            val shown = sortedSetOf<Int>()
            // Lists of up to 12 rows are shown whole, so the short view always hides at least one
            // row.
            if (다보기 || arr.length() <= 12) {
                for (i in 0 until arr.length()) shown.add(i)
            } else {
                // 상위 10명 + 본인과 그 위아래 한 줄씩
                for (i in 0 until minOf(10, arr.length())) shown.add(i)
                if (meIdx >= 0) {
                    // For example, with 40 rows and meIdx 24 the shown indexes are 0–9 and 23–25.
                    // With meIdx 10 they are 9–11, which joins the top 10 with no gap.
                    for (i in maxOf(0, meIdx - 1)..minOf(arr.length() - 1, meIdx + 1)) shown.add(i)
                }
            }
            var prev = -1
            for (idx in shown) {
                // "⋯" goes before any index that does not follow the last one shown. prev starts
                // at -1, so index 0 never gets one.
                if (idx != prev + 1) binding.box.addView(TextView(this@RankActivity).apply {
                    text = "⋯"; textSize = 15f; gravity = Gravity.CENTER; setTextColor(getColor(R.color.sub))
                    setPadding(0, dp(2), 0, dp(2))
                })
                binding.box.addView(rankRow(arr.getJSONObject(idx), meId))
                prev = idx
            }
            // This is the same condition that chose the short view, so the button appears exactly
            // when rows were left out.
            if (다보기 == false && arr.length() > 12) {
                // "전체 N명 보기" — 누르면 전체 목록을 펼침.
                binding.box.addView(TextView(this@RankActivity).apply {
                    text = "전체 ${arr.length()}명 보기"; textSize = 14.5f; gravity = Gravity.CENTER
                    setTextColor(getColor(R.color.pri2)); setTypeface(typeface, android.graphics.Typeface.BOLD)
                    setBackgroundResource(R.drawable.chip_bg); setPadding(dp(12), dp(12), dp(12), dp(12))
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply { topMargin = dp(8) }
                    // Expanding refetches through load() instead of redrawing the rows already
                    // parsed.
                    isClickable = true; setOnClickListener { 다보기 = true; load() }
                })
            }
            // 규칙 표
            binding.rule.removeAllViews()
            // Each entry gives one line with "what" and "point" side by side, followed by its
            // "why" text underneath.
            val desc = r.getJSONArray("rule_desc")
            for (i in 0 until desc.length()) {
                val dd = desc.getJSONObject(i)
                val line = LinearLayout(this@RankActivity).apply {
                    orientation = LinearLayout.HORIZONTAL; setPadding(0, dp(7), 0, dp(7))
                }
                line.addView(TextView(this@RankActivity).apply {
                    text = dd.optString("what"); textSize = 13.5f; setTextColor(getColor(R.color.txt))
                    // The weights 1.1 and 0.55 split the line about two to one between the
                    // description and the point value.
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.1f)
                })
                val point = dd.optString("point")
                line.addView(TextView(this@RankActivity).apply {
                    text = point; textSize = 13.5f; setTypeface(typeface, android.graphics.Typeface.BOLD)
                    // Any point text containing "-", for example "-1", is red; all other text, for
                    // example "+3", uses the ok colour.
                    setTextColor(getColor(if (point.contains("-")) R.color.red else R.color.ok))
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.55f)
                    gravity = Gravity.END
                })
                binding.rule.addView(line)
                binding.rule.addView(TextView(this@RankActivity).apply {
                    text = dd.optString("why"); textSize = 13f; setTextColor(getColor(R.color.sub))
                    setPadding(0, 0, 0, dp(4))
                })
            }
        }.onFailure { binding.myDetail.text = it.message ?: "순위를 불러오지 못했습니다" }
    }

    /**
     * Builds one row with three columns: a fixed-width rank, a name and detail column that fills
     * the remaining width, and the score.
     */
    private fun rankRow(r: org.json.JSONObject, meId: Int): LinearLayout {
        val isMe = r.optInt("member") == meId
        val rk = r.optInt("rank")
        return LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            // 본인 행은 다른 배경으로 강조
            setBackgroundResource(if (isMe) R.drawable.plan_bg else R.drawable.card_bg)
            // Marks my row as selected, so drawables or colours that depend on view state can show
            // it differently.
            isSelected = isMe
            setPadding(dp(14), dp(12), dp(14), dp(12))
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = dp(8) }
        }.apply {
            addView(TextView(this@RankActivity).apply {
                text = when (rk) { 1 -> "1"; 2 -> "2"; 3 -> "3"; else -> rk.toString() }
                // Ranks 1 to 3 are set apart by a larger size and the acc colour; the text is the
                // rank number for every row.
                textSize = if (rk <= 3) 20f else 16f
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                setTextColor(getColor(if (rk <= 3) R.color.acc else R.color.sub))
                // The fixed 40dp width keeps the names lined up whatever the number of digits in
                // the rank.
                gravity = Gravity.CENTER; layoutParams = LinearLayout.LayoutParams(dp(40), ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            addView(LinearLayout(this@RankActivity).apply {
                orientation = LinearLayout.VERTICAL
                // Weight 1 with zero width makes this column take the leftover space, which pushes
                // the score to the right edge.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                addView(TextView(this@RankActivity).apply {
                    text = r.optString("name") + if (isMe) "  (나)" else ""
                    textSize = 15f; setTypeface(typeface, android.graphics.Typeface.BOLD); setTextColor(getColor(R.color.txt))
                })
                // 차 톤 · 발주/수주 건수 · 우선배차권
                val my = r.optString("my_ton")
                val wc = r.optInt("우선배차권")
                addView(TextView(this@RankActivity).apply {
                    // Only my_ton is shown here, even for members whose my_tons array lists
                    // several vehicles.
                    text = (if (my.isEmpty()) "차 없음" else Fmt.tonName(my)) +
                        " · 발주 ${r.optInt("post")}건 · 수주 ${r.optInt("took")}건" +
                        (if (wc > 0) " · 우선배차권 ${wc}장" else "")
                    textSize = 13f; setTextColor(getColor(R.color.sub))
                })
            })
            addView(TextView(this@RankActivity).apply {
                text = "${r.optInt("score")}점"; textSize = 17f
                setTypeface(typeface, android.graphics.Typeface.BOLD); setTextColor(getColor(R.color.pri))
            })
        }
    }

    /**
     * Converts dp to pixels and truncates the result; for example, at density 2.75, 14 becomes
     * 38.5 and then 38.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    /** 톤 칩 필터 통과 여부. */
    private fun inFilter(ton: String): Boolean {
        // The "전체" chip lets every ton through.
        if (tonFilter == "") return true
        // "big" matches only the codes in this set; any other code fails, including the other chip
        // values.
        if (tonFilter == "big") return ton in setOf("5t", "8t", "17t", "19t", "5tj")
        // All other chips need an exact string match with the row's ton code.
        return ton == tonFilter
    }
    /** 이 사람 row를 현재 톤 칩 기준으로 보여줄지 — 다차량(my_tons)이면 그 중 하나라도 맞으면 보임. */
    private fun 걸러도보이나(r: org.json.JSONObject): Boolean {
        // With no filter, rows pass without their ton fields being read.
        if (tonFilter.isEmpty()) return true
        val arr = r.optJSONArray("my_tons")
        // A non-empty my_tons array takes precedence and my_ton is ignored; for example, with the
        // 1t filter, ["2t","1t"] passes.
        if (arr != null && arr.length() > 0) {
            for (i in 0 until arr.length()) if (inFilter(arr.optString(i))) return true
            return false
        }
        // Without a my_tons list the single my_ton decides, and an empty value fails every chip
        // except "전체".
        return inFilter(r.optString("my_ton"))
    }
}
