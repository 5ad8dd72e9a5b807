/*
 * Robolectric tests of the subscription and monthly-fee screen when Google Play billing cannot be
 * reached. Plan prices fall back to an error line, and subscribing shows a toast while the
 * server's plan stays empty. The fee tests cover a member with no fee and a member whose fee day
 * passed without enough points. That member is blocked on the main screen until a charge, approved
 * by the operator, pays the fee.
 */
package kr.milarix.app

import android.view.View
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubActivityTest {
    private fun open(phone: String): SubActivity {
        Host.signIn(phone)
        val a = Robolectric.buildActivity(SubActivity::class.java).setup().get()
        // Waits for both the fee state and the current plan name before any test reads them.
        Host.until { a.findViewById<TextView>(R.id.feeStateBig).text.isNotBlank() && a.findViewById<TextView>(R.id.nowName).text.isNotBlank() }
        return a
    }

    @Test fun showsPlansWithoutPlayPricesWhenPlayIsAway() {
        val a = open("01060000501")
        // Waits only until the loading text is replaced, whatever replaces it, and the next lines
        // check what it became.
        Host.until { a.findViewById<TextView>(R.id.proPrice).text.toString() != "가격 불러오는 중" }
        assertEquals("구글 플레이에서 가격을 받지 못했습니다", a.findViewById<TextView>(R.id.proPrice).text.toString())
        assertEquals("구글 플레이에서 가격을 받지 못했습니다", a.findViewById<TextView>(R.id.bizPrice).text.toString())
        assertEquals("지금 요금제 · 무료", a.findViewById<TextView>(R.id.nowName).text.toString())
    }

    @Test fun subscribingWithoutPlayFailsAndKeepsTheFreePlan() {
        val a = open("01060000502")
        a.findViewById<View>(R.id.planPro).performClick()
        Host.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("구글 플레이에 연결하지 못했습니다", ShadowToast.getTextOfLatestToast())
        // An empty plan string means the server never recorded a subscription.
        assertEquals("", Host.http("GET", "/api/boot").getJSONObject("me").getString("plan"))
    }

    @Test fun aFeeDayPassedWithPointsShortBlocksUntilAChargePaysIt() = Host.withOptions {
        val m = Host.signIn("01060000504")
        // Setting 낸달까지 a minute in the past makes the fee day already due. The member has no
        // points, so the 11000 fee cannot be taken and the member is marked as behind.
        Host.backend.member("01060000504").put("낸달까지", System.currentTimeMillis() / 1000 - 60)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.until { Host.shows(main, "월 회비 ${Fmt.point(11000)} 가 밀려 지원이 막혔습니다") }
        assertTrue(Auth.회비켜짐)
        val a = open("01060000504")
        assertEquals("밀림", a.findViewById<TextView>(R.id.feeStateBig).text.toString())
        a.findViewById<View>(R.id.feeCharge).performClick()
        assertEquals(WalletActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // A 30000 charge covers one 11000 fee. Once the operator approves it, the fee is taken and
        // the state below turns to 냄.
        Host.http("POST", "/api/wallet/charge-request", JSONObject().put("amount", 30000).put("입금자", "기사0504"))
        // The charge is approved while signed in as the operator. open then signs the member back
        // in.
        Host.signIn(Host.ADMIN)
        val reqs = Host.http("GET", "/api/admin/charges").getJSONArray("items")
        val req = (0 until reqs.length()).map { reqs.getJSONObject(it) }.first { it.getInt("member") == m }
        Host.http("POST", "/api/admin/charges", JSONObject().put("id", req.getInt("id")).put("넣을까", true))
        val b = open("01060000504")
        assertEquals("냄", b.findViewById<TextView>(R.id.feeStateBig).text.toString())
        assertTrue(Host.texts(b.findViewById(R.id.feeHist)).any { "월 회비 · 차 1대" in it })
        assertTrue(Host.shows(b, "5대"))
    }

    @Test fun showsTheMonthlyFeeState() {
        val a = open("01060000503")
        assertEquals("없음", a.findViewById<TextView>(R.id.feeStateBig).text.toString())
        assertTrue(Host.shows(a, "지금은 월 회비가 없습니다"))
        assertTrue(Host.shows(a, "아직 낸 회비가 없습니다"))
        // With no fee owed, the charge button is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.feeCharge).visibility)
    }
}
