/*
 * Exercises the app's background and device-facing code under Robolectric: Push messages and
 * tokens, Notif channels and limits, the 앱죽음보고 crash report, photo viewing and shrinking, and the
 * contact, route and time dialogs. Most tests call the component directly and then read back what
 * Android recorded, through the shadow NotificationManager, the latest dialog or toast, or the
 * last started activity. The private helpers wrap those lookups. Host.until { true } follows each
 * click before the tests read what the click started.
 */
package kr.milarix.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.exifinterface.media.ExifInterface
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    private val nm get() = Host.app.getSystemService(NotificationManager::class.java)
    /**
     * Builds a Push service through Robolectric and gives it a RemoteMessage whose data holds each
     * given pair; with no pairs the message has no data at all.
     */
    private fun push(vararg kv: Pair<String, String>) = Robolectric.setupService(Push::class.java)
        .onMessageReceived(RemoteMessage.Builder("x@fcm").apply { kv.forEach { addData(it.first, it.second) } }.build())
    private fun shown(id: Int) = shadowOf(nm).getNotification(id)!!
    private fun screen() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * The intent inside the notification's tap PendingIntent, read through its shadow, so a test
     * can check which screen a tap opens and with which extras.
     */
    private fun target(id: Int) = shadowOf(shown(id).contentIntent).savedIntent

    @Test fun newOrderPushOpensTheOrderOnTheSoundChannel() {
        push("title" to "새 오더 · 강남", "body" to "1톤", "ord_id" to "42", "kind" to "new_order")
        // The ids these tests expect are ord_id × 10 plus a digit per kind: 42 with new_order
        // gives 421, 7 with chat 73, and 8 with expired 87; with no ord_id, help gives 3 and no
        // kind gives 1.
        val n = shown(421)
        assertEquals("order2_v33_v", n.channelId)
        assertEquals("새 오더 · 강남", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("order2_v33_v").importance)
        assertTrue(nm.getNotificationChannel("order2_v33_v").sound.toString().endsWith("/raw/snd_v33"))
        assertEquals(OrderActivity::class.java.name, target(421).component!!.className)
        assertEquals(42, target(421).getIntExtra("id", 0))
    }

    @Test fun kindPicksChannelAndTapTarget() {
        push("title" to "채팅", "ord_id" to "7", "kind" to "chat")
        assertEquals("baecha_soft_v2", shown(73).channelId)
        assertEquals(7, target(73).getIntExtra("id", 0))
        assertEquals(ChatActivity::class.java.name, target(73).component!!.className)
        push("title" to "답", "kind" to "help")
        assertTrue(target(3).getBooleanExtra("help", false))
        push("title" to "만료", "ord_id" to "8", "kind" to "expired")
        assertEquals("baecha_fail_v2", shown(87).channelId)
        assertTrue(nm.getNotificationChannel("baecha_fail_v2").sound.toString().endsWith("/raw/noti_fail"))
    }

    @Test fun pushWithoutDataUsesTheNotificationTitle() {
        // gcm.n.e set to "1" makes RemoteMessage treat the gcm.n keys as its notification part, so
        // the title must come from there. A bare push() afterwards gets "새 오더" under id 1.
        push("gcm.n.e" to "1", "gcm.n.title" to "점검 안내", "gcm.n.body" to "밤 12시")
        assertEquals("점검 안내", shown(1).extras.getString(Notification.EXTRA_TITLE))
        assertEquals(MainActivity::class.java.name, target(1).component!!.className)
        push()
        assertEquals("새 오더", shown(1).extras.getString(Notification.EXTRA_TITLE))
    }

    @Test fun newTokenIsSentOnlyWhenSignedIn() {
        Host.signIn("01010000030")
        val m = { Host.backend.member("01010000030").optString("push_token") }
        Robolectric.setupService(Push::class.java).onNewToken("tok-1")
        Host.until { m() == "tok-1" }
        Auth.clear(Host.app)
        // The sleep gives a wrongly sent token time to arrive, so the unchanged "tok-1" means it
        // was never sent, not merely not sent yet.
        Robolectric.setupService(Push::class.java).onNewToken("tok-2"); Thread.sleep(500)
        assertEquals("tok-1", m())
    }

    @Test fun soundVibrateAndWatchSettings() {
        Notif.setSound(Host.app, "harp")
        Notif.setVibrate(Host.app, false)
        // After both setting changes only one order channel may remain, so channels made with the
        // earlier sound or vibration setting must be gone.
        assertEquals(listOf("order2_harp_n"), nm.notificationChannels.map { it.id }.filter { it.startsWith("order") })
        assertFalse(nm.getNotificationChannel("order2_harp_n").shouldVibrate())
        Notif.setWatch(Host.app, false)
        Notif.show(Host.app, "새 오더", "", 5, "new_order")
        assertEquals("order2_harp_n", shown(51).channelId)
        // With the watch setting off the notification must be local only, which keeps it off a
        // paired wearable.
        assertTrue(shown(51).flags and Notification.FLAG_LOCAL_ONLY != 0)
        Notif.setWatch(Host.app, true)
        Notif.show(Host.app, "새 오더", "", 5, "new_order")
        assertEquals("폰에서 열기", NotificationCompat.WearableExtender(shown(51)).actions.single().title)
    }

    @Test fun keepsAtMostEightNewOrderNotifications() {
        for (i in 1..10) Notif.show(Host.app, "새 오더 $i", "", i, "new_order")
        // Ten notifications with distinct order ids are posted, yet only eight may stay active.
        assertEquals(8, nm.activeNotifications.size)
    }

    @Test fun crashIsKeptAndSentOnTheNextStart() {
        Host.signIn("01010000031")
        val old = Thread.getDefaultUncaughtExceptionHandler()
        // Cleared first so the handler read after 앱죽음보고.켤때 is the one it set, and restored in
        // finally so the test runner keeps its own handler.
        Thread.setDefaultUncaughtExceptionHandler(null)
        try {
            앱죽음보고.켤때(Host.app)
            // Called by hand rather than by throwing, so the crash is recorded without ending the
            // thread that runs the test.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("쾅"))
        } finally { Thread.setDefaultUncaughtExceptionHandler(old) }
        val prefs = Host.app.getSharedPreferences("crash", 0)
        assertTrue(prefs.getString("last", "")!!.startsWith("java.lang.IllegalStateException: 쾅"))
        // Starting MainActivity is what must send the kept crash, and the "last" entry must be
        // cleared once it is sent.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.until { Host.backend.crashes().any { it.optString("msg").endsWith("쾅") } }
        val c = Host.backend.crashes().last()
        assertEquals("3.37", c.optString("ver"))
        assertTrue(c.optString("stack").contains("BackgroundTest"))
        assertNull(prefs.getString("last", null))
    }

    @Test fun photoViewClosesOnAQuickTap() {
        PhotoView.show(screen(), Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888))
        val d = ShadowDialog.getLatestDialog()
        val iv = d.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        val t = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same time and the same spot make a quick tap, which must dismiss
        // the dialog.
        iv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        iv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertFalse(d.isShowing)
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun pickedPhotoIsTurnedAndShrunk() {
        val f = File.createTempFile("b11", ".jpg")
        // A 3200 × 1000 JPEG tagged with EXIF orientation 6, a 90° turn, so turned it is 1000 ×
        // 3200. The expected 500 × 1600 shows it is then halved.
        f.outputStream().use { Bitmap.createBitmap(3200, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(f).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val out = 사진고르기.읽어줄이기(Host.app, Uri.fromFile(f))!!
        val b = BitmapFactory.decodeByteArray(out, 0, out.size)
        assertEquals(500 to 1600, b.width to b.height)
    }

    @Test fun contactDialogHandsOverToTheDialer() {
        val a = screen()
        Go.call(a, "김기사", "010-1234-5678")
        assertTrue(Host.texts(dialog().window!!.decorView).contains("010-1234-5678"))
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); Host.until { true }
        val i = shadowOf(a).nextStartedActivity
        // The number loses its dashes, and ACTION_DIAL only fills in the dialer; it places no
        // call.
        assertEquals(Intent.ACTION_DIAL to "tel:01012345678", i.action to i.dataString)
        Go.call(a, "김기사", "")
        assertEquals("등록된 연락처가 없습니다", ShadowToast.getTextOfLatestToast())
    }

    @Test fun navigateOffersInstalledMapAppsAndCopy() {
        val a = screen()
        Go.navigate(a, "현장", "강남구 역삼동", 37.5, 127.0)
        dialog().listView.performItemClick(null, 0, 0); Host.until { true }
        // With no route app installed, row 0 opens a map link built from the encoded address, then
        // latitude and longitude.
        assertEquals("https://map.kakao.com/link/to/" + Uri.encode("강남구 역삼동") + ",37.5,127.0", shadowOf(a).nextStartedActivity.dataString)
        // Once this package is installed its entry becomes row 0, and its link puts longitude in
        // goalx and latitude in goaly.
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = "com.skt.tmap.ku" })
        Go.navigate(a, "현장", "강남구 역삼동", 37.5, 127.0)
        assertEquals("티맵으로 길찾기", dialog().listView.adapter.getItem(0))
        dialog().listView.performItemClick(null, 0, 0); Host.until { true }
        val i = shadowOf(a).nextStartedActivity
        assertEquals("com.skt.tmap.ku", i.`package`)
        assertTrue(i.dataString!!.endsWith("goalx=127.0&goaly=37.5"))
        Go.navigate(a, "현장", "강남구 역삼동", 37.5, 127.0)
        // Row 1 is the copy entry, which puts the address on the clipboard.
        dialog().listView.performItemClick(null, 1, 0); Host.until { true }
        assertEquals("강남구 역삼동", a.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test fun timeWheelGivesTheChosenTimeIn24Hours() {
        var got = ""
        // Starting from 13:37, pressing OK unchanged yields "13:30", so the start minute is
        // rounded down to one the wheel offers.
        TimeWheel.show(screen(), "13:37") { got = it }
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); Host.until { true }
        assertEquals("13:30", got)
    }

}
