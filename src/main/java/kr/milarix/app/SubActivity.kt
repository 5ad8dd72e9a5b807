/*
 * Shows the member's current plan and monthly fee state, and starts Play subscriptions through
 * Billing. onCreate sets the fixed texts, starts Billing with a callback that draws the prices,
 * and runs load. load fetches boot for the plan and wallet for the fee block. 요금제 holds the plan
 * last read from the server; 구독 and the free card compare against it. A finished purchase reloads
 * both parts, and Billing.stop in onDestroy pairs with the start in onCreate.
 */
package kr.milarix.app

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kr.milarix.app.databinding.ActivitySubBinding
import org.json.JSONObject

/** 회비 · 구독 — 요금제(구글 플레이 구독)와 월 회비 형편 */
class SubActivity : AppCompatActivity() {

    private lateinit var b: ActivitySubBinding
    /**
     * Until boot answers this stays "free". In that state tapping the free card shows nothing, and
     * either paid plan can be chosen.
     */
    private var 요금제 = "free"

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(Ui.wrap(base))
    }

    override fun onCreate(s: Bundle?) {
        super.onCreate(s)
        b = ActivitySubBinding.inflate(layoutInflater)
        setContentView(b.root)
        Bars.fit(b.root, b.topbar.root)
        b.topbar.back.setOnClickListener { finish() }
        b.topbar.topTitle.text = "회비 · 구독"; b.topbar.topSub.text = "요금제와 월 회비"

        b.freeNote.text = "구독하지 않고 쓰는 기본 요금제입니다"
        b.proPrice.text = "가격 불러오는 중"; b.bizPrice.text = "가격 불러오는 중"
        b.planPro.setOnClickListener { 구독("pro") }
        b.planBiz.setOnClickListener { 구독("biz") }
        b.planFree.setOnClickListener { if (요금제 != "free") toast("구독 해지는 Play 스토어의 구독 메뉴에서 하실 수 있습니다") }
        b.feeCharge.setOnClickListener { startActivity(Intent(this, WalletActivity::class.java)) }
        b.feeDetail.text = "월 회비는 넣은 차 대수로 정해지고 포인트에서 빠집니다. 차를 빼면 다음 회비일부터 줄어듭니다."

        // 연결되면(또는 못 하면) 플레이 가격을 적는다. 연결하면서 가진 구독도 서버에 다시 넘긴다(복원).
        Billing.start(this) { runOnUiThread { 가격그리기() } }
        load()
    }

    override fun onDestroy() { super.onDestroy(); Billing.stop() }

    private fun 가격그리기() {
        // A null price, because Billing is not connected or has no price for the plan, shows the
        // failure text instead of a price.
        b.proPrice.text = Billing.priceOf("pro")?.let { "월 $it" } ?: "구글 플레이에서 가격을 받지 못했습니다"
        b.bizPrice.text = Billing.priceOf("biz")?.let { "월 $it" } ?: "구글 플레이에서 가격을 받지 못했습니다"
    }

    private fun 구독(plan: String) {
        // Tapping the plan already held only shows a toast and starts no purchase. The Billing
        // callback runs its toast and reload through runOnUiThread so the views are touched on the
        // main thread.
        if (plan == 요금제) return toast("이미 쓰고 계신 요금제입니다")
        // 결제가 되면 Billing이 서버에 구독을 알린 뒤에 ok를 준다
        Billing.buy(this, plan) { ok, 말 -> runOnUiThread { toast(말); if (ok) load() } }
    }

    private fun load() = lifecycleScope.launch {
        // The two calls run one after the other in the same coroutine. A boot failure is silent
        // and leaves the old plan drawn; only a wallet failure shows a toast.
        runCatching { Api.boot() }.onSuccess { 요금제그리기(it.optJSONObject("me") ?: JSONObject()) }
        runCatching { Api.wallet() }.onSuccess { 회비그리기(it) }.onFailure { toast(it.message ?: "불러오지 못했습니다") }
    }

    private fun 요금제그리기(me: JSONObject) {
        // A missing or null plan reads as "free". Any value other than pro or biz is labelled 무료
        // but is kept raw in 요금제.
        요금제 = me.글("plan", "free")
        val 이름 = when (요금제) { "pro" -> "프로"; "biz" -> "비즈"; else -> "무료" }
        b.nowName.text = "지금 요금제 · $이름"
        b.nowNote.text = if (요금제 == "free") "구독하지 않으셨습니다" else "구글 플레이에서 매달 결제됩니다"
        for ((k, v) in listOf("free" to b.planFree, "pro" to b.planPro, "biz" to b.planBiz))
            // Clearing the tint on the other cards matters when a reload moves the highlight to a
            // different plan.
            v.backgroundTintList = if (k == 요금제) ColorStateList.valueOf(getColor(R.color.plan_on)) else null
    }

    private fun 회비그리기(d: JSONObject) {
        val f = d.optJSONObject("회비") ?: JSONObject()
        val 켜짐 = f.optBoolean("켜져있나")
        val 밀림 = f.글("밀림"); val 까지 = f.optLong("낸달까지"); val 대수 = f.optInt("대수")
        // The cases are checked in order: off, then arrears, then never paid, then less than 7 ×
        // 86400 = 604800 s left. For example, 까지 = now + 3 days gives 곧 빠짐 and now + 10 days gives
        // 냄. A date already past also gives 곧 빠짐, since the difference is negative.
        val (큰글, 색) = when {
            !켜짐 -> "없음" to R.color.fee_free
            밀림.isNotEmpty() -> "밀림" to R.color.fee_bad
            까지 <= 0L -> "첫 달 무료" to R.color.fee_free
            까지 - Api.지금() < 7 * 86400L -> "곧 빠짐" to R.color.fee_soon
            else -> "냄" to R.color.fee_ok
        }
        b.feeStateTitle.text = "월 회비"
        b.feeStateBig.text = 큰글; b.feeStateBig.setTextColor(getColor(색))
        b.feeStateLine1.text = when {
            !켜짐 -> "지금은 월 회비가 없습니다"
            밀림.isNotEmpty() -> "$밀림 — 충전하시면 바로 빠지고 지원이 풀립니다"
            // 낸달까지 is in seconds, hence the × 1000 for Date.
            까지 > 0L -> "${SimpleDateFormat("M/d", Locale.KOREA).format(Date(까지 * 1000))}까지 냈습니다"
            else -> "첫 달은 무료입니다"
        }
        b.feeStateLine2.text = if (켜짐) "차 ${대수}대 · 부가세 포함" else ""
        b.feeGuide.visibility = if (켜짐) View.VISIBLE else View.GONE
        b.feeCharge.visibility = if (켜짐) View.VISIBLE else View.GONE
        b.feeGuideTitle.text = "이번에 낼 월 회비"
        b.feeGuideAmount.text = Fmt.won(f.optInt("모두"))
        b.feeGuideVat.text = "부가세 포함"
        b.feeGuideNote.text = "회비일에 포인트에서 빠집니다. 포인트가 모자라면 지원이 막힙니다."

        // 차 대수별 월 회비 — 내 대수 줄을 칠한다
        val 표 = f.optJSONArray("표")
        // The table and its title show only for a non-empty array. removeAllViews runs on every
        // draw so a reload does not stack rows.
        val 표있나 = 표 != null && 표.length() > 0
        b.feeTableTitle.visibility = if (표있나) View.VISIBLE else View.GONE
        b.feeTable.visibility = b.feeTableTitle.visibility
        b.feeTableTitle.text = "차 대수별 월 회비"
        b.feeTable.removeAllViews()
        if (표있나) {
            b.feeTable.addView(표줄("차 대수", "월 회비", R.color.fee_head, true))
            for (i in 0 until 표.length()) {
                val r = 표.getJSONObject(i)
                // The member's own row is tinted only while the fee is on and its count equals 대수.
                // Passing 0 tells 표줄 to leave the background unset.
                b.feeTable.addView(표줄("${r.optInt("대수")}대", Fmt.won(r.optInt("금액")),
                    if (켜짐 && r.optInt("대수") == 대수) R.color.fee_mine else 0, false))
            }
        }

        // 낸 회비 — 포인트 내역 가운데 회비만
        val items = d.optJSONArray("items")
        b.feeHistTitle.text = "낸 회비"
        b.feeHist.removeAllViews()
        // The wallet items hold all point entries, and only kind 회비 rows are drawn. A missing
        // items array gives zero passes, so the !! is reached only when the array exists.
        for (i in 0 until (items?.length() ?: 0)) {
            val x = items!!.getJSONObject(i)
            if (x.optString("kind") != "회비") continue
            b.feeHist.addView(표줄(x.글("note", "월 회비"), Fmt.point(x.optInt("amount")), 0, false))
        }
        // childCount is still zero here only when no 회비 row was added, since the container was
        // emptied above.
        if (b.feeHist.childCount == 0) b.feeHist.addView(TextView(this).apply {
            text = "아직 낸 회비가 없습니다"; textSize = 13f; setTextColor(getColor(R.color.sub)); setPadding(dp(4), dp(4), dp(4), dp(4))
        })
    }

    /**
     * Builds one two-cell row. The left cell has weight 1 with width 0, so it takes the remaining
     * width; the right cell wraps its text.
     */
    private fun 표줄(왼쪽: String, 오른쪽: String, 바탕: Int, 굵게: Boolean) = LinearLayout(this).apply {
        orientation = LinearLayout.HORIZONTAL
        setPadding(dp(10), dp(9), dp(10), dp(9))
        if (바탕 != 0) setBackgroundColor(getColor(바탕))
        for ((글, 무게) in listOf(왼쪽 to 1f, 오른쪽 to 0f)) addView(TextView(this@SubActivity).apply {
            text = 글; textSize = 14.5f; setTextColor(getColor(R.color.txt))
            if (굵게) setTypeface(typeface, android.graphics.Typeface.BOLD)
        }, LinearLayout.LayoutParams(if (무게 > 0f) 0 else LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 무게))
    }

    private fun toast(s: String) = Toast.makeText(this, s, Toast.LENGTH_SHORT).show()

    /**
     * Converts dp to pixels, truncating. For example, 10 dp at density 2.5 gives 25 px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
