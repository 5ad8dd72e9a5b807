/*
 * Robolectric tests of the wallet screen. member signs a member in and, when points are asked for,
 * grants them as the operator before restoring the member's token. start treats a filled bank
 * account line as the sign that loading is done. The tests cover the balance, copying the account
 * and the history, the month and year summaries, and the charge-request sheet's checks and what
 * reaches the operator. They also cover a separate virtual account for each request, the instant
 * charge chips, and withdrawal with its minimum and fee.
 */
package kr.milarix.app

import android.content.ClipboardManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {
    /** Signs the member in, with [points] put in by the operator first. */
    private fun member(phone: String, points: Int = 0): Int {
        val m = Host.signIn(phone, "홍길동")
        if (points > 0) {
            // The member's token is kept before the operator sign-in replaces it, then saved back
            // so later calls act as the member again.
            val t = Auth.token
            Host.signIn(Host.ADMIN)
            Host.http("POST", "/api/admin/point", JSONObject().put("member", m).put("amount", points))
            Auth.save(Host.app, t!!)
        }
        return m
    }

    private fun start(): WalletActivity {
        val a = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        Host.until { a.findViewById<TextView>(R.id.bankNo).text.isNotEmpty() }
        return a
    }

    private fun balance(a: WalletActivity) = a.findViewById<TextView>(R.id.balance).text.toString()
    private fun sheet() = ShadowDialog.getLatestDialog().window!!.decorView
    /**
     * Collects every EditText under a view, depth first in child order, so indexes 0, 1 and 2
     * follow the sheet's layout order.
     */
    private fun fields(v: View): List<EditText> = if (v is EditText) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { fields(g.getChildAt(it)) } } ?: emptyList()
    private fun toast(t: String) = Host.until { ShadowToast.getTextOfLatestToast() == t }

    @Test fun showsBalanceAccountAndHistory() {
        member("01070000201", 50000)
        val a = start()
        assertEquals(Fmt.point(50000), balance(a))
        assertEquals("운영 계좌 000-0000-0000", a.findViewById<TextView>(R.id.bankNo).text)
        assertTrue(Host.shows(a, "운영자 조정"))
        assertTrue(Host.shows(a, "남은 " + Fmt.point(50000)))
        a.findViewById<View>(R.id.bankBox).performClick()
        val clip = Host.app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("운영 계좌 000-0000-0000", clip.getItemAt(0).text)
    }

    @Test fun monthSummaryNarrowsTheHistoryAndYearsToggle() {
        member("01070000202", 20000)
        // The first month in the summary. The screen labels months as "{년}년 {월}월", and the label
        // is built here the same way.
        val m = Host.http("GET", "/api/wallet/summary").getJSONArray("months").getJSONObject(0)
        val month = "${m.getInt("년")}년 ${m.getInt("월")}월"
        val a = start()
        Host.until { Host.shows(a, month) }
        Host.tap(a, month)
        val title = a.findViewById<TextView>(R.id.histTitle)
        Host.until { title.text == "오간 내역 · $month" }
        a.findViewById<View>(R.id.histAll).performClick()
        Host.until { title.text == "오간 내역" && a.findViewById<View>(R.id.histAll).visibility == View.GONE }
        a.findViewById<View>(R.id.sumYear).performClick()
        assertTrue(Host.shows(a, "${m.getInt("년")}년 (1달)"))
    }

    @Test fun chargeRequestChecksThenReachesTheOperator() {
        val me = member("01070000203")
        val a = start()
        a.findViewById<View>(R.id.askCharge).performClick()
        val s = sheet()
        val done = s.findViewById<View>(R.id.sheetDone)
        done.performClick()
        // With no amount entered, 완료 is refused with the 10000 minimum.
        assertEquals("${Fmt.point(10000)}부터 넣을 수 있습니다", ShadowToast.getTextOfLatestToast())
        Host.find(s, "30만원")!!.performClick()
        // The amount field is in 만원. The 30만원 chip writes 30, and the request reaches the operator
        // as 300000 = 30 × 10000.
        assertEquals("30", fields(s)[0].text.toString())
        fields(s)[1].setText("")
        done.performClick()
        assertEquals("입금자명을 적어주세요", ShadowToast.getTextOfLatestToast())
        fields(s)[1].setText("홍길동")
        done.performClick()
        toast("신청했습니다. 확인되면 넣어드립니다")
        Host.until { Host.shows(a, "입금자 홍길동") }
        Host.signIn(Host.ADMIN)
        val req = Host.http("GET", "/api/admin/charges").getJSONArray("items").let { l -> (0 until l.length()).map { l.getJSONObject(it) } }.first { it.getInt("member") == me }
        assertEquals(300000, req.getInt("amount"))
    }

    @Test fun eachChargeRequestGetsItsOwnVirtualAccount() = Host.withOptions {
        member("01070000207")
        val a = start()
        assertTrue(Host.shows(a, "월 회비 ${Fmt.point(11000)} (차 1대 · 부가세 포함)도 여기서 나갑니다 · 첫 달은 무료입니다."))
        val clip = { Host.app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString() }
        val got = (1..2).map {
            a.findViewById<View>(R.id.askCharge).performClick()
            // Round 1 asks for 10만원 and round 2 for 20만원 ("${it}0"), so the pending lines read
            // 100000 and 200000 won.
            fields(sheet()).let { f -> f[0].setText("${it}0"); f[1].setText("홍길동") }
            sheet().findViewById<View>(R.id.sheetDone).performClick()
            Host.until { "이 계좌로 부쳐주세요" in Host.texts(sheet()) }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            Host.until { true }
            clip()
        }
        assertTrue(got.toString(), got[0] != got[1] && got.all { it.isNotBlank() })
        Host.until { Host.shows(a, "충전 신청 ${Fmt.won(200000)} · 입금 기다리는 중") }
        // Tapping the first request's pending line must put its own account on the clipboard
        // again, matching round 1.
        Host.tap(a, "충전 신청 ${Fmt.won(100000)} · 입금 기다리는 중")
        assertEquals(got[0], clip())
    }

    @Test fun devChipChargesAtOnce() {
        member("01070000204")
        val a = start()
        // The 10만원 chip in the charge row credits at once with no operator step, so both the
        // screen and /api/wallet show 100000.
        Host.find(a.findViewById(R.id.rowCharge), "10만원")!!.performClick()
        Host.until { balance(a) == Fmt.point(100000) }
        assertEquals(100000, Host.http("GET", "/api/wallet").getInt("balance"))
    }

    @Test fun withdrawNeedsTheMinimumThenTakesTheAmountLessTheFee() {
        member("01070000205")
        // With zero points, the withdraw button answers at once with a toast naming the 10000
        // minimum.
        start().findViewById<View>(R.id.withdraw).performClick()
        assertEquals("${Fmt.point(10000)}부터 출금할 수 있습니다", ShadowToast.getTextOfLatestToast())
        member("01070000206", 50000)
        val a = start()
        a.findViewById<View>(R.id.withdraw).performClick()
        val f = fields(sheet())
        // The amount field is in 만원 and starts at the whole balance, so 50000 shows as 5.
        assertEquals("5", f[0].text.toString())
        f[1].setText("농협"); f[2].setText("3021234567")
        sheet().findViewById<View>(R.id.sheetDone).performClick()
        // Withdrawing 50000 with the 500 fee pays out 49500, while the full 50000 leaves the
        // balance, which drops to 0.
        toast("출금을 신청했습니다 · 수수료 ${Fmt.won(500)}을 뺀 ${Fmt.won(49500)}이 들어갑니다")
        Host.until { balance(a) == Fmt.point(0) }
        assertEquals("3021234567", Host.http("GET", "/api/wallet").getString("account"))
    }
}
