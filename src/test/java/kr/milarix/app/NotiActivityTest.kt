/*
 * Robolectric tests drive NotiActivity, the notification list, against the API through Host while
 * one member stays signed in. op and order briefly sign in as the operator or as an order owner,
 * make their call, then restore the member's token with Auth.save. This creates events for the
 * member without ending the member's session; a null saved token makes t!! throw. slowMine puts a
 * local HttpServer between the app and Host.base to delay answers for one tab. It is used to check
 * that a late answer for a tab the user has left is dropped.
 */
package kr.milarix.app

import android.view.View
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class NotiActivityTest {
    private fun start() = Robolectric.buildActivity(NotiActivity::class.java).setup().get()
    /**
     * topSub carries the unread count line, for example "안 읽은 알림 2개".
     */
    private fun sub(a: NotiActivity) = a.findViewById<TextView>(R.id.topSub).text.toString()

    /** As the operator, without losing the member's sign-in. */
    private fun op(path: String, body: JSONObject) {
        val t = Auth.token
        Host.signIn(Host.ADMIN)
        Host.http("POST", path, body)
        Auth.save(Host.app, t!!)
    }

    private fun order(owner: String, body: JSONObject) {
        val t = Auth.token
        Host.signIn(owner, "김발주")
        // Each order is two days ahead in 서울, and any extra keys the caller put in body, such as
        // 지정, are sent along.
        Host.http("POST", "/api/order", body.put("ton", "5t").put("unit", "half").put("price", 250000).put("region", "서울")
            .put("addr", "서울 강남 1").put("work_ts", System.currentTimeMillis() / 1000 + 2 * 86400))
        Auth.save(Host.app, t!!)
    }

    @Test fun listsMyNotificationsAndMarksThemSeen() {
        val m = Host.signIn("01070000301")
        op("/api/admin/point", JSONObject().put("member", m).put("amount", 30000))
        // A point grant and an operator help reply make two unread events. Opening the list must
        // then bring the server's unseen count to 0.
        op("/api/admin/help/$m", JSONObject().put("text", "확인했습니다"))
        val a = start()
        Host.until { Host.shows(a, "운영자 답") }
        assertTrue(Host.shows(a, "포인트 30000P"))
        assertEquals("안 읽은 알림 2개", sub(a))
        Host.until { Host.http("GET", "/api/notifications").getInt("unseen") == 0 }
    }

    @Test fun allTabAddsTheNewOrders() {
        Host.signIn("01070000302")
        // Setting all on with an empty region list lets the all tab show another owner's order
        // while the default tab stays empty.
        Host.http("POST", "/api/me/noti", JSONObject().put("all", true).put("regions", org.json.JSONArray()))
        order("01070000303", JSONObject())
        val a = start()
        val empty = a.findViewById<TextView>(R.id.empty)
        Host.until { empty.visibility == View.VISIBLE }
        assertTrue(empty.text.startsWith("나를 기다리는 알림이 없습니다"))
        a.findViewById<View>(R.id.tabAll).performClick()
        Host.until { Host.shows(a, "새 오더 · 서울") }
        assertEquals(View.GONE, empty.visibility)
    }

    /** Relays the app's calls to the stand-in, holding back each answer for 내 것만 by a second; counts those. */
    private fun slowMine(held: AtomicInteger): String {
        // Binds to loopback on a free port, and the returned URL uses that port.
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { x ->
            val mine = "mine" in x.requestURI.rawQuery.orEmpty()
            if (mine) Thread.sleep(1000)
            val c = URL(Host.base + x.requestURI).openConnection() as HttpURLConnection
            c.requestMethod = x.requestMethod
            x.requestHeaders.getFirst("Authorization")?.let { c.setRequestProperty("Authorization", it) }
            if (x.requestMethod == "POST") { c.doOutput = true; c.outputStream.use { x.requestBody.copyTo(it) } }
            // Error bodies are forwarded with their status code too, so failures reach the app
            // unchanged.
            val out = (if (c.responseCode < 300) c.inputStream else c.errorStream).readBytes()
            x.sendResponseHeaders(c.responseCode, out.size.toLong()); x.responseBody.use { it.write(out) }
            // The count rises only after the delayed body is written, so held reaching 1 means the
            // late answer has been sent.
            if (mine) held.incrementAndGet()
        }
        // A cached pool lets other requests pass while a "mine" request sleeps.
        s.executor = Executors.newCachedThreadPool(); s.start()
        return "http://127.0.0.1:${s.address.port}"
    }

    @Test fun anAnswerForTheTabLeftIsDropped() {
        Host.signIn("01070000307")
        Host.http("POST", "/api/me/noti", JSONObject().put("all", true).put("regions", org.json.JSONArray()))
        order("01070000308", JSONObject())
        val held = AtomicInteger()
        // The app is pointed at the relay before the activity starts, so its first "mine" load is
        // still held when the test switches to the all tab.
        Host.point(slowMine(held))
        val a = start()
        a.findViewById<View>(R.id.tabAll).performClick()
        Host.until { Host.shows(a, "새 오더 · 서울") }
        Host.until { held.get() == 1 }
        // The 300 ms pause gives the app time to receive that late answer before the final check
        // that the all-tab rows are still shown.
        Thread.sleep(300); Host.until { true }
        assertTrue(Host.texts(a).toString(), Host.shows(a, "새 오더 · 서울"))
    }

    @Test fun moreAddsTheOlderBatch() {
        val m = Host.signIn("01070000304")
        // Thirty-five point grants are made; the 1.1 s pause before the sixth puts the first five
        // on an earlier second than the rest. The first load must show 35P but not 5P, and 더 보기
        // must bring in 1P with 6P showing and no further button.
        for (i in 1..35) {
            if (i == 6) Thread.sleep(1100)
            op("/api/admin/point", JSONObject().put("member", m).put("amount", i))
        }
        val a = start()
        Host.until { Host.shows(a, "포인트 35P") }
        assertFalse(Host.shows(a, "포인트 5P"))
        Host.tap(a, "더 보기")
        Host.until { Host.shows(a, "포인트 1P") }
        assertTrue(Host.shows(a, "포인트 6P"))
        assertFalse(Host.shows(a, "더 보기"))
    }

    @Test fun rowsOpenTheChatTheHelpRoomOrTheOrder() {
        val m = Host.signIn("01070000305", "박기사")
        // A point grant, a help reply and an order assigned to the member under 지정 give rows that
        // open the help chat and the order.
        op("/api/admin/point", JSONObject().put("member", m).put("amount", 1_000_000))
        op("/api/admin/help/$m", JSONObject().put("text", "확인했습니다"))
        order("01070000306", JSONObject().put("지정", m))
        val a = start()
        Host.until { Host.shows(a, "운영자 답") }
        Host.tap(a, "운영자 답")
        val help = shadowOf(a).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, help.component!!.className)
        assertTrue(help.getBooleanExtra("help", false))
        // The assignment row is found among all visible texts by its "배차됐습니다" prefix.
        Host.tap(a, Host.texts(a).first { it.startsWith("배차됐습니다") })
        val o = shadowOf(a).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, o.component!!.className)
        val oid = o.getIntExtra("id", 0)
        assertTrue(oid > 0)
        // The owner sends a chat on that order under the owner's own token, then the member's
        // token is restored. A new activity must show a chat row that opens ChatActivity for the
        // same order id.
        val t = Auth.token
        Host.signIn("01070000306", "김발주")
        Host.http("POST", "/api/order/$oid/chat", JSONObject().put("text", "내일 봬요").put("photo", ""))
        Auth.save(Host.app, t!!)
        val b = start()
        Host.until { Host.shows(b, "김발주 님 대화") }
        Host.tap(b, "김발주 님 대화")
        val c = shadowOf(b).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, c.component!!.className)
        assertEquals(oid, c.getIntExtra("id", 0))
    }
}
