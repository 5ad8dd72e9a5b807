/*
 * Robolectric tests drive MyActivity, the member's monthly list of jobs taken and orders posted,
 * against the API through Host. The order helper creates a taker funded with 100000 points, then
 * signs in as the owner and posts an order ten minutes ahead addressed to that taker. The owner
 * stays signed in, so tests open the activity as the owner and switch to the posted tab. Checks
 * cover tab counts, month paging, day and state filters, the monthly sum and opening a row.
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
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MyActivityTest {
    /**
     * Operator token, fetched once per instance through the request/verify flow and used only to
     * fund the taker.
     */
    private val admin by lazy {
        Host.http("POST", "/api/auth/request", JSONObject().put("phone", Host.ADMIN), null)
        Host.http("POST", "/api/auth/verify", JSONObject().put("phone", Host.ADMIN).put("code", Host.backend.lastCode(Host.ADMIN)), null).getString("token")
    }

    /** The owner posts an order for later today, called straight to the taker; the owner stays signed in. */
    private fun order(owner: String, taker: String): JSONObject {
        val t = Host.signIn(taker, "이기사")
        Host.http("POST", "/api/admin/point", JSONObject().put("member", t).put("amount", 100000), admin)
        Host.signIn(owner, "박발주")
        // work_ts is in seconds, 600 ahead of now, so the order falls today unless a run starts in
        // the last ten minutes before midnight. The id is re-read through GET so tests get
        // server-filled fields such as day and total.
        val id = Host.http("POST", "/api/order", JSONObject().put("ton", "5t").put("unit", "half").put("price", 250000)
            .put("work_ts", System.currentTimeMillis() / 1000 + 600).put("addr", "서울 강남구 역삼동").put("taker", t)).getInt("id")
        return Host.http("GET", "/api/order/$id")
    }

    private fun open() = Robolectric.buildActivity(MyActivity::class.java).setup().get()

    /**
     * Waits until exactly one posted order is counted, the one made by order.
     */
    private fun postedTab(a: MyActivity) {
        a.findViewById<View>(R.id.tabPost).performClick()
        Host.until { Host.shows(a, "낸 오더 1건") }
    }

    @Test fun switchesBetweenJobsTakenAndOrdersPosted() {
        order("01060000201", "01060000202")
        val a = open()
        postedTab(a)
        // The posted row names the taker, and the owner's taken tab is empty. Signed in as the
        // taker, a fresh activity counts the same order as taken and names the owner.
        assertTrue(Host.shows(a, "기사 이기사"))
        a.findViewById<View>(R.id.tabTake).performClick()
        assertTrue(Host.shows(a, "맡은 일 0건"))
        Host.signIn("01060000202", "이기사")
        val b = open()
        Host.until { Host.shows(b, "맡은 일 1건") }
        assertTrue(Host.shows(b, "발주 박발주"))
    }

    @Test fun movesBetweenMonths() {
        order("01060000203", "01060000204")
        val a = open()
        postedTab(a)
        val month = a.findViewById<TextView>(R.id.month)
        val now = Calendar.getInstance()
        // The title is built from Calendar as year and one-based month. Going back a month must
        // empty the list, and coming forward must bring the order back.
        assertEquals("${now.get(Calendar.YEAR)}년 ${now.get(Calendar.MONTH) + 1}월", month.text.toString())
        a.findViewById<View>(R.id.prev).performClick()
        now.add(Calendar.MONTH, -1)
        assertEquals("${now.get(Calendar.YEAR)}년 ${now.get(Calendar.MONTH) + 1}월", month.text.toString())
        assertTrue(Host.shows(a, "낸 오더 0건"))
        a.findViewById<View>(R.id.next).performClick()
        assertTrue(Host.shows(a, "낸 오더 1건"))
    }

    @Test fun picksADayAndClearsIt() {
        val o = order("01060000205", "01060000206")
        val a = open()
        postedTab(a)
        // day is the last two characters of the server's day field. The other day tapped is the
        // day before, or 2 when the order is on the 1st; for example, day 15 taps 14 first.
        val day = o.getString("day").takeLast(2).toInt()
        Host.tap(a, "${if (day == 1) 2 else day - 1}")
        assertTrue(Host.shows(a, "낸 오더 0건"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.clearDay).visibility)
        // Tapping the order's day shows it, and tapping it again clears the pick and hides
        // clearDay. The last step checks that clearDay also resets a picked empty day.
        Host.tap(a, "$day")
        assertTrue(Host.shows(a, "낸 오더 1건"))
        Host.tap(a, "$day")
        assertEquals(View.GONE, a.findViewById<View>(R.id.clearDay).visibility)
        Host.tap(a, "${if (day == 1) 2 else day - 1}")
        a.findViewById<View>(R.id.clearDay).performClick()
        assertTrue(Host.shows(a, "낸 오더 1건"))
    }

    @Test fun filtersByStateChip() {
        order("01060000207", "01060000208")
        val a = open()
        postedTab(a)
        // Chip labels carry their counts: one order in progress and none done. Picking the done
        // chip must show the empty view.
        Host.tap(a, "완료 0")
        assertTrue(Host.shows(a, "낸 오더 0건"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.empty).visibility)
        Host.tap(a, "진행 1")
        assertTrue(Host.shows(a, "낸 오더 1건"))
    }

    @Test fun sumsTheMonthLeavingOutCanceled() {
        val o = order("01060000209", "01060000210")
        // A second order at the same work time, for 300000 and with no taker, is posted and then
        // undone.
        val off = Host.http("POST", "/api/order", JSONObject().put("ton", "5t").put("unit", "half").put("price", 300000)
            .put("work_ts", o.getLong("work_ts")).put("addr", "서울 강남구 역삼동")).getInt("id")
        Host.http("POST", "/api/order/$off/undo")
        val a = open()
        a.findViewById<View>(R.id.tabPost).performClick()
        Host.until { Host.shows(a, "낸 오더 2건") }
        assertTrue(Host.shows(a, "취소 1"))
        // After the undo the month counts two orders with one under 취소, while the sum equals only
        // the first order's total as formatted by Fmt.won.
        assertEquals(Fmt.won(o.getInt("total")), a.findViewById<TextView>(R.id.sum).text.toString())
    }

    @Test fun opensAnOrderFromTheList() {
        val o = order("01060000211", "01060000212")
        val a = open()
        postedTab(a)
        // The first child of box is the single order row; clicking it must start OrderActivity
        // with the order id as the "id" extra.
        a.findViewById<android.view.ViewGroup>(R.id.box).getChildAt(0).performClick()
        val go = shadowOf(a).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, go.component?.className)
        assertEquals(o.getInt("id"), go.getIntExtra("id", 0))
    }
}
