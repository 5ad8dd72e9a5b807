/*
 * Tests the notice screen. `post` gets an admin token by requesting a sign-in code and verifying
 * it with the code read from `Host.backend.lastCode`, then publishes a notice. Each test then
 * signs in as an ordinary member and builds `NoticeActivity`. The tests check that a pinned notice
 * shows expanded and the others start collapsed, and that clicking a card toggles its body.
 */
package kr.milarix.app

import android.view.View
import android.widget.LinearLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoticeActivityTest {
    /**
     * Notices must be posted before the member signs in and the activity is built, or the list
     * loads without them; the body text is the title plus a suffix, so it never equals the title.
     */
    private fun post(title: String, pinned: Int) {
        Host.point()
        Host.http("POST", "/api/auth/request", JSONObject().put("phone", Host.ADMIN), null)
        val admin = Host.http("POST", "/api/auth/verify", JSONObject().put("phone", Host.ADMIN).put("code", Host.backend.lastCode(Host.ADMIN)), null).getString("token")
        Host.http("POST", "/api/admin/notice", JSONObject().put("title", title).put("body", "$title 본문").put("pinned", pinned), admin)
    }

    /**
     * The card is taken as the parent of the view showing the title; `!!` makes a missing title
     * fail the test here, not later.
     */
    private fun card(a: NoticeActivity, title: String) = Host.find(a.window.decorView, title)!!.parent as LinearLayout

    /**
     * Relies on the card layout putting the body second from last, after the title and before the
     * last child.
     */
    private fun body(c: LinearLayout) = c.getChildAt(c.childCount - 2)

    @Test fun listsNoticesWithThePinnedOneOpen() {
        post("설 연휴 배차 안내", 0)
        post("수수료 바뀜", 1)
        Host.signIn("01060000401")
        val a = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        Host.until { Host.shows(a, "설 연휴 배차 안내") }
        assertEquals(View.GONE, a.findViewById<View>(R.id.empty).visibility)
        // The pinned notice is looked up by its title with the "[고정] " prefix, because that is the
        // text the card shows for it.
        assertEquals(View.VISIBLE, body(card(a, "[고정] 수수료 바뀜")).visibility)
        assertEquals(View.GONE, body(card(a, "설 연휴 배차 안내")).visibility)
    }

    @Test fun opensAndClosesANotice() {
        post("장비 점검 안내", 0)
        post("운영 시간 안내", 1)
        Host.signIn("01060000402")
        val a = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        Host.until { Host.shows(a, "장비 점검 안내") }
        val c = card(a, "장비 점검 안내")
        c.performClick()
        assertEquals(View.VISIBLE, body(c).visibility)
        // Once a card is open, it holds a view with the fold text.
        assertEquals(true, Host.find(c, "접기") != null)
        c.performClick()
        assertEquals(View.GONE, body(c).visibility)
    }
}
