/*
 * Exercises MainActivity against the backend. It covers routing when signed out or half signed up,
 * permission prompts, the order feed and its timers, filters, row actions, drawer links, popup
 * notices, notifications, logout, and the location upload. Tests make members with tok, post
 * orders as another member with post, then sign in the viewer last before building the activity,
 * because Auth holds one global token and the latest sign-in wins. Network results are waited for
 * with Host.until, while timers are driven by moving the main looper's clock with idleFor.
 */
package kr.milarix.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Signs in and returns the saved token; Auth is left on this member, so call order decides
     * whom the screen shows.
     */
    private fun tok(phone: String, name: String = "기사" + phone.takeLast(4)): String { Host.signIn(phone, name); return Auth.token!! }
    /**
     * Posts a 1t half-day order as member t, dated a day ahead (86400 s), and returns its id; city
     * defaults to 강남 and pick to "choose".
     */
    private fun post(t: String, addr: String, city: String = "강남", pick: String = "choose") = Host.http("POST", "/api/order", JSONObject().put("ton", "1t").put("pick", pick)
        .put("unit", "half").put("price", 150000).put("city", city).put("addr_show", addr)
        .put("work_ts", System.currentTimeMillis() / 1000 + 86400), t).getInt("id")
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun wait(a: Activity, text: String) = Host.until { Host.shows(a, text) }
    /**
     * Runs 300 ms of delayed main-looper work first, so a click whose start is posted with a delay
     * is caught, then takes the next started intent.
     */
    private fun next(a: Activity): Intent { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); return shadowOf(a).nextStartedActivity }
    private fun loaded(a: Activity) = Host.until { a.findViewById<android.widget.TextView>(R.id.who).text.isNotBlank() }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * until { true } idles the main looper once, so the click's posted work runs before the next
     * check.
     */
    private fun press(which: Int) { dialog().getButton(which).performClick(); Host.until { true } }
    /**
     * Walks up from the view with that text to the ancestor whose parent is R.id.list, which is
     * the whole row; first throws if no ancestor is a direct child.
     */
    private fun rowOf(a: Activity, text: String): View = Host.find(a.findViewById(R.id.list), text)!!.let { v ->
        generateSequence(v) { it.parent as? View }.first { it.parent === a.findViewById(R.id.list) } }

    @Test fun signedOutLeadsToLogin() {
        Auth.clear(Host.app); Host.point()
        val a = main()
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test fun notificationsAreAskedAfterLocationAndADenialOffersTheSettings() {
        tok("01010000002")
        val a = main()
        fun deny(what: String) {
            val ask = shadowOf(a).nextStartedActivityForResult
            // A permission request shows up as an activity started for result, carrying the names
            // extra; the reply is faked with the same names and DENIED results.
            val names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            assertEquals(listOf(what), names.toList())
            shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_DENIED)))
            Host.until { true }
        }
        deny(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Denying location shows no dialog; only after that is the notification permission asked.
        assertNull(ShadowDialog.getLatestDialog())
        deny(Manifest.permission.POST_NOTIFICATIONS)
        // After notifications are denied, a dialog offers settings, and its positive button must
        // open this app's notification settings.
        press(AlertDialog.BUTTON_POSITIVE)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.action)
        assertEquals(a.packageName, i.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test fun feedShowsOrdersNameAndPoints() {
        val other = tok("01010000003")
        post(other, "피드로 3")
        tok("01010000004", "김피드")
        val a = main()
        wait(a, "피드로 3")
        assertTrue(Host.shows(a, "김피드"))
        assertEquals("포인트 0P", a.findViewById<android.widget.TextView>(R.id.drawerSub).text)
        // A plain member's drawer has no "운영자" row.
        assertNull(Host.find(a.findViewById(R.id.drawerMenu), "운영자"))
    }

    @Test fun operatorReplyShowsDotCountAndBell() {
        val admin = tok(Host.ADMIN)
        val m = Host.signIn("01010000025")
        // An operator reply in member m's help thread should light the menu dot, set the bell to
        // one and show the reply count in the drawer.
        Host.http("POST", "/api/admin/help/$m", JSONObject().put("text", "답M3"), admin)
        val a = main(); loaded(a)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.menuDot).visibility)
        assertEquals("알림 1", a.findViewById<android.widget.TextView>(R.id.bell).text.toString())
        assertTrue(Host.texts(a.findViewById<View>(R.id.drawerMenu)).contains("답 1개"))
    }

    @Test fun unfinishedSignUpGoesBackToLogin() {
        Host.point()
        Host.http("POST", "/api/auth/request", JSONObject().put("phone", "01010000024"), null)
        val j = Host.http("POST", "/api/auth/verify", JSONObject().put("phone", "01010000024").put("code", Host.backend.lastCode("01010000024")), null)
        Auth.clear(Host.app); Auth.save(Host.app, j.getString("token"))
        val a = main(); Host.until { a.isFinishing }
        val i = shadowOf(a).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, i.component!!.className)
        assertTrue(i.getBooleanExtra("finish", false))
    }

    @Test fun popupNoticeShownOnceAndSkippedForToday() {
        val admin = tok(Host.ADMIN)
        // Uploads a 4x4 JPEG made with ImageIO so the notice carries a photo; runBlocking waits
        // for Api.upload's result.
        val photo = kotlinx.coroutines.runBlocking { Api.upload(java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(4, 4, 1), "jpg", it) }.toByteArray()) }
        val id = Host.http("POST", "/api/admin/notice", JSONObject().put("title", "공지M4").put("body", "본문").put("팝업", 1).put("사진", photo), admin).getInt("id")
        // The finally block deletes the notice, so it cannot pop up in later tests sharing the
        // same backend.
        try {
            tok("01010000006")
            // Waits until the latest dialog is showing and its texts include the notice title.
            main(); Host.until { ShadowDialog.getLatestDialog()?.let { it.isShowing && "공지M4" in Host.texts(it.window!!.decorView) } == true }
            val d = dialog()
            // Finds the first ImageView without an id in the dialog; the wait below needs its
            // drawable to be loaded.
            fun img(v: View): android.widget.ImageView? = (v as? android.widget.ImageView)?.takeIf { it.id == View.NO_ID }
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { img(g.getChildAt(it)) } }
            Host.until { img(d.window!!.decorView)!!.drawable != null }
            press(AlertDialog.BUTTON_POSITIVE)
            // The positive button stores an eight-character "skip_<id>" value in prefs "popup"; a
            // second MainActivity then shows no dialog.
            assertTrue(Host.app.getSharedPreferences("popup", 0).getString("skip_$id", "")!!.length == 8)
            ShadowDialog.reset()
            loaded(main())
            assertNull(ShadowDialog.getLatestDialog())
        } finally { Host.http("DELETE", "/api/admin/notice/$id", null, admin) }
    }

    @Test fun blockedTakingRowOpensOperatorChat() {
        val admin = tok(Host.ADMIN)
        val m = Host.signIn("01010000007")
        // Bans the member for 3 days, which makes the screen show a problem row that leads to
        // operator chat in help mode.
        Host.http("POST", "/api/admin/ban", JSONObject().put("member", m).put("days", 3).put("note", "정지"), admin)
        val a = main()
        Host.until { Host.shows(a, "수주가 막혀") }
        // Gets the full text of the row containing "수주가 막혀", then finds and taps the view showing
        // exactly that text.
        Host.find(a.findViewById(R.id.problemBox), Host.texts(a.findViewById<View>(R.id.problemBox)).first { "수주가 막혀" in it })!!.performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, i.component!!.className)
        assertTrue(i.getBooleanExtra("help", false))
    }

    @Test fun ringsWhenNewNotificationsArrive() {
        val other = tok("01010000008")
        tok("01010000009")
        // Limits this member's alerts to 울산, so the order posted there is the one that should
        // ring.
        Host.http("POST", "/api/me/noti", JSONObject().put("all", false).put("regions", org.json.JSONArray().put("울산")))
        val me = Auth.token!!
        val a = main(); loaded(a)
        val id = post(other, "울림로 6", "울산")
        Auth.token = me
        a.load()
        val nm = shadowOf(Host.app.getSystemService(android.app.NotificationManager::class.java))
        Host.until { nm.size() > 0 }
        // The notification id is the order id times 10 plus 1; order 42 would give 421.
        assertEquals(id * 10 + 1, nm.activeNotifications.single().id)
    }

    @Test fun countdownTicksEverySecondAndFeedReloadsEvery20() {
        val other = tok("01010000010")
        post(other, "시계로 7")
        tok("01010000011")
        val a = main(); wait(a, "시계로 7")
        // Reads the first list text containing "남음", the countdown badge.
        val badge = { Host.texts(a.findViewById<View>(R.id.list)).first { "남음" in it } }
        val before = badge()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After 2 s of looper time the badge text must compare lower than before; the message
        // shows both values.
        assertTrue(before + " / " + badge(), badge() < before)
        post(other, "새로 7")
        // 2 + 19 = 21 s of looper time passes a 20 s reload, so an order posted after the first
        // load appears with no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19))
        Host.until { Host.shows(a, "새로 7") }
    }

    @Test fun filterByTonnageIsSavedAndShown() {
        tok("01010000012")
        val a = main(); loaded(a)
        a.findViewById<View>(R.id.filterBtn).performClick()
        // Item 1 of the filter dialog leads to a second list whose item 2 saves "2t" under key
        // "ton" in prefs "filter".
        dialog().listView.performItemClick(null, 1, 0); Host.until { true }
        dialog().listView.performItemClick(null, 2, 0); Host.until { true }
        assertEquals("2t", Host.app.getSharedPreferences("filter", 0).getString("ton", ""))
        assertTrue(Host.shows(a, "걸러보는 중 · "))
        a.findViewById<View>(R.id.fClear).performClick()
        assertFalse(Host.shows(a, "걸러보는 중"))
    }

    @Test fun regionFilterShowsOnlyThatCityOrMyAlertRegions() {
        val other = tok("01010000022"); post(other, "제주로 8", "제주"); post(other, "강남로 8")
        tok("01010000023")
        val a = main(); wait(a, "강남로 8")
        fun pick(item: String) {
            a.findViewById<View>(R.id.filterBtn).performClick()
            // Item 0 opens the region list; the wait makes sure the new dialog, starting with "지역
            // 전체", has replaced the first one.
            dialog().listView.performItemClick(null, 0, 0); Host.until { dialog().listView.adapter.getItem(0) == "지역 전체" }
            val l = dialog().listView
            l.performItemClick(null, (0 until l.adapter.count).first { l.adapter.getItem(it) == item }, 0)
        }
        pick("제주"); Host.until { Host.shows(a, "제주로 8") && !Host.shows(a, "강남로 8") }
        assertTrue(Host.shows(a, "걸러보는 중 · 제주"))
        // Limiting the feed to the member's alert regions shows neither order, so the empty-list
        // message appears.
        pick("내 알림 지역만"); Host.until { Host.shows(a, "고른 조건에 맞는 오더가 없습니다") }
    }

    @Test fun tappingARowOpensTheOrder() {
        val id = post(tok("01010000013"), "상세로 9")
        tok("01010000014")
        val a = main(); wait(a, "상세로 9")
        rowOf(a, "상세로 9").performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, i.component!!.className)
        assertEquals(id, i.getIntExtra("id", 0))
    }

    @Test fun applyThenCancel() {
        val admin = tok(Host.ADMIN)
        val id = post(tok("01010000015"), "지원로 10")
        val m = Host.signIn("01010000016", ton = "1t")
        // The applicant signs up with a 1t truck to match the order and is given 100000 points
        // before applying.
        Host.http("POST", "/api/admin/point", JSONObject().put("member", m).put("amount", 100000), admin)
        val a = main(); wait(a, "지원로 10")
        Host.find(rowOf(a, "지원로 10"), "지원하기")!!.performClick()
        Host.until { ShadowToast.getTextOfLatestToast() == "지원했습니다" }
        Host.until { Host.find(rowOf(a, "지원로 10"), "지원 취소") != null }
        // "applied" on the order, read with the applicant's token, must follow the apply and then
        // the cancel.
        assertTrue(Host.http("GET", "/api/order/$id").optBoolean("applied"))
        Host.find(rowOf(a, "지원로 10"), "지원 취소")!!.performClick()
        Host.until { ShadowToast.getTextOfLatestToast() == "지원을 취소했습니다" }
        assertFalse(Host.http("GET", "/api/order/$id").optBoolean("applied"))
    }

    @Test fun blockedOrderShowsWhyOnTheButton() {
        post(tok("01010000017"), "막힘로 10")
        tok("01010000018", "김오톤")
        val a = main(); wait(a, "막힘로 10")
        // A member signed up with the default 5t sees a disabled button whose text gives the
        // reason, in place of 지원하기.
        val b = Host.find(rowOf(a, "막힘로 10"), "1톤 차만 들어가는 현장입니다") as Button
        assertFalse(b.isEnabled)
    }

    @Test fun buttonsAndDrawerRowsOpenTheirScreens() {
        Host.signIn(Host.ADMIN)
        val a = main(); loaded(a)
        val menu = a.findViewById<android.view.ViewGroup>(R.id.drawerMenu)
        // Direct buttons must each start their screen; drawer rows below are clicked through the
        // text's parent, the row view.
        for ((v, c) in listOf(R.id.btnPost to PostActivity::class.java, R.id.myBtn to MyActivity::class.java, R.id.bell to NotiActivity::class.java,
                R.id.inviteBar to InviteActivity::class.java, R.id.drawerHead to MeActivity::class.java)) {
            a.findViewById<View>(v).performClick()
            assertEquals(c.name, next(a).component!!.className)
        }
        for ((t, c) in listOf("내 작업" to MyActivity::class.java, "순위표" to RankActivity::class.java, "아는 기사님 알려주기" to InviteActivity::class.java,
                "포인트" to WalletActivity::class.java, "내 정보" to MeActivity::class.java, "운영자 문의" to ChatActivity::class.java, "운영자" to AdminActivity::class.java)) {
            (Host.find(menu, t)!!.parent as View).performClick()
            // The message t names which drawer row failed.
            assertEquals(t, c.name, next(a).component!!.className)
        }
    }

    @Test fun aTokenRefusedTwiceLogsOut() {
        // Overwrites the good token with "stale" so the backend refuses boot.
        tok("01010000027"); Auth.save(Host.app, "stale")
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first refusal only shows a notice; the second, on resume, must finish to
        // LoginActivity.
        wait(c.get(), "잠깐 끊겼습니다")
        c.pause().resume()
        Host.until { c.get().isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(c.get()).nextStartedActivity.component!!.className)
    }

    @Test fun logoutAsksThenEndsTheSession() {
        val t = tok("01010000019")
        val a = main(); loaded(a)
        (Host.find(a.findViewById(R.id.drawerMenu), "로그아웃")!!.parent as View).performClick()
        // The drawer click opens its dialog after a delay, so 300 ms of looper time runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("로그아웃할까요?", Host.texts(dialog().window!!.decorView).first())
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertFalse(Auth.isLoggedIn())
        // Polls until /api/boot refuses the old token, proving the session also ended on the
        // server.
        Host.until { runCatching { Host.http("GET", "/api/boot", null, t) }.isFailure }
    }

    @Test fun locationIsAskedForOnlyOnce() {
        tok("01010000026")
        // Drains the application's started-activity queue looking for a location request; draining
        // also empties it for the next check.
        fun asked() = generateSequence { shadowOf(Host.app as android.app.Application).nextStartedActivity }
            .any { Manifest.permission.ACCESS_COARSE_LOCATION in it.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").orEmpty() }
        main()
        assertTrue(asked())
        // The second MainActivity must not ask for location again.
        main()
        assertFalse(asked())
    }

    @Test fun backTwiceCloses() {
        tok("01010000020")
        val a = main(); loaded(a)
        // The first back press only warns with a toast; the second finishes the activity.
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals("한 번 더 누르면 앱이 닫힙니다", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test fun locationSentAtMostEvery5Minutes() {
        tok("01010000021")
        shadowOf(Host.app as android.app.Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = shadowOf(Host.app.getSystemService(LocationManager::class.java))
        fun fix(lat: Double) = lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = lat; longitude = 129.3; time = System.currentTimeMillis() })
        fix(35.5)
        val a = main()
        val m = { Host.backend.member("01010000021") }
        // The first fix is uploaded on start. A second sync half a second later with latitude 36.0
        // must leave the stored 35.5 unchanged.
        Host.until { m().has("lat") }
        fix(36.0); Where.sync(a); Thread.sleep(500)
        assertEquals(35.5, m().getDouble("lat"), 0.0)
    }
}
