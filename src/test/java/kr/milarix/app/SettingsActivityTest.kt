/*
 * Robolectric tests of the settings screen. Picking a sound is stored through Notif and creates a
 * matching notification channel. The speaker line follows a wired headset and the speaker switch.
 * The test notification opens OrderActivity, and the watch switch keeps it on the phone. A chosen
 * text size scales fontScale on this screen and on screens built later. The region line follows
 * what the server holds after a resume.
 */
package kr.milarix.app

import android.app.Notification
import android.app.NotificationManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * A getter, so each use asks the current application for the manager.
     */
    private val nm get() = Host.app.getSystemService(NotificationManager::class.java)
    private fun start() = Robolectric.buildActivity(SettingsActivity::class.java).setup()
    private fun text(a: SettingsActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test fun pickingASoundSavesItAndMakesItsChannel() {
        Host.signIn("01070000401")
        val a = start().get()
        // The box holds one row per entry in Notif.SOUNDS, so the list and the sound table must
        // stay the same length.
        assertEquals(Notif.SOUNDS.size, a.findViewById<android.widget.LinearLayout>(R.id.box).childCount)
        Host.tap(a, "하프")
        assertEquals("harp", Notif.current(a).key)
        // In the texts list, a sound's state label sits two entries after its name.
        assertTrue(Host.texts(a).let { it[it.indexOf("하프") + 2] == "선택됨" })
        // Channel ids join the sound key with a vibration suffix: _v while vibration is on and _n
        // after the switch turns it off. Each combination gets its own channel.
        assertNotNull(nm.getNotificationChannel("order2_harp_v"))
        a.findViewById<TextView>(R.id.vib).performClick()
        assertFalse(Notif.vibrate(a))
        assertNotNull(nm.getNotificationChannel("order2_harp_n"))
    }

    @Test fun speakerLineFollowsTheEarphonesAndTheSwitch() {
        Host.signIn("01070000402")
        shadowOf(Host.app.getSystemService(AudioManager::class.java))
            .setOutputDevices(listOf(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()))
        val a = start().get()
        assertEquals("지금 이어폰 연결됨 · 폰에서도 울립니다", text(a, R.id.spkState))
        a.findViewById<TextView>(R.id.spk).performClick()
        assertFalse(Notif.forceSpeaker(a))
        assertEquals("지금 이어폰 연결됨 · 이어폰으로만 울립니다", text(a, R.id.spkState))
    }

    @Test fun testNotificationOpensTheOrderAndTheWatchSwitchKeepsItOnThePhone() {
        Host.signIn("01070000403")
        val a = start().get()
        a.findViewById<TextView>(R.id.test).performClick()
        val n = shadowOf(nm).allNotifications.single()
        assertEquals("영통 새 오더", n.extras.getString(Notification.EXTRA_TITLE))
        // FLAG_LOCAL_ONLY is clear at first, so the notification is not kept to the phone. After
        // the watch switch is turned off, the next test notification has it set.
        assertEquals(0, n.flags and Notification.FLAG_LOCAL_ONLY)
        val go = shadowOf(n.contentIntent).savedIntent
        assertEquals(OrderActivity::class.java.name, go.component!!.className)
        // The test notification opens the order with id 1.
        assertEquals(1, go.getIntExtra("id", 0))
        a.findViewById<TextView>(R.id.watch).performClick()
        assertFalse(Notif.watch(a))
        a.findViewById<TextView>(R.id.test).performClick()
        assertTrue(shadowOf(nm).allNotifications.single().flags and Notification.FLAG_LOCAL_ONLY != 0)
    }

    @Test fun textSizeIsPickedAndTheScreensFollowIt() {
        Host.signIn("01070000405")
        // The device's own scale. Each chosen size multiplies it, so 크게 expects device × 1.15 and
        // 아주 크게 expects device × 1.3.
        val device = Host.app.resources.configuration.fontScale
        val c = start()
        for ((name, scale) in listOf("크게" to 1.15f, "아주 크게" to 1.3f)) {
            Host.tap(c.get(), Host.texts(c.get()).first { it.startsWith("글씨 크기 · ") })
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { l ->
                l.performItemClick(null, (0 until l.count).first { l.adapter.getItem(it) == name }, 0)
            }
            Host.until { Host.shows(c.get(), "글씨 크기 · $name") }
            assertEquals(device * scale, c.get().resources.configuration.fontScale, 0.001f)
            // A newly built MeActivity must also start with the scaled fontScale, which shows the
            // choice outlasts the settings screen.
            assertEquals(device * scale, Robolectric.buildActivity(MeActivity::class.java).setup().get().resources.configuration.fontScale, 0.001f)
        }
    }

    @Test fun regionsAreShownAndPickedInTheRegionScreen() {
        Host.signIn("01070000404")
        val c = start()
        val a = c.get()
        Host.until { text(a, R.id.notiPicked).isNotEmpty() }
        // With no regions picked, the line names the sign-up region, which is 서울 for the member
        // Host.signIn makes here.
        assertEquals("아직 안 고르셨습니다 · 지금은 가입 지역(서울) 오더만 울립니다", text(a, R.id.notiPicked))
        a.findViewById<TextView>(R.id.pickRegion).performClick()
        assertEquals(RegionActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        Host.http("POST", "/api/me/noti", JSONObject().put("all", false).put("regions", JSONArray(listOf("강남", "종로"))))
        // Pausing and resuming the controller must make the screen show the regions posted to the
        // server while it was open.
        c.pause().resume()
        Host.until { text(a, R.id.notiPicked) == "강남 · 종로" }
        Host.http("POST", "/api/me/noti", JSONObject().put("all", true).put("regions", JSONArray()))
        c.pause().resume()
        Host.until { text(a, R.id.notiPicked) == "전국 — 어디서 난 오더든 울립니다" }
    }
}
