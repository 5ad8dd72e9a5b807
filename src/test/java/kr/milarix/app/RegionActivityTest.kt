/*
 * Robolectric tests of the region picker. open treats an enabled save button as the sign that
 * loading is done. tap finds a drawn area tag or city pill by redrawing the map and reading
 * RegionMap's private hits list, then sends a down and up at its centre. The tests cover going
 * from areas into their cities, picking and unpicking cities, and saving through /api/me/noti as
 * checked by /api/boot. They also cover the nationwide switch and a pick mode that hands the
 * choice back in the result Intent.
 */
package kr.milarix.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.widget.Button
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegionActivityTest {
    private fun open(i: Intent = Intent(Host.app, RegionActivity::class.java)): RegionActivity {
        val a = Robolectric.buildActivity(RegionActivity::class.java, i).setup().get()
        Host.until { a.findViewById<Button>(R.id.save).isEnabled }
        return a
    }
    private fun map(a: Activity) = a.findViewById<RegionMap>(R.id.map)
    private fun summary(a: Activity) = a.findViewById<TextView>(R.id.summary).text.toString()
    private fun title(a: Activity) = a.findViewById<TextView>(R.id.topTitle).text.toString()

    /** What the map drew last: its tappable area tags and city pills. */
    @Suppress("UNCHECKED_CAST")
    private fun drawn(m: RegionMap): List<RegionMap.Hit> {
        // Drawing onto a throwaway bitmap of the view's size makes hits describe the map's current
        // level before it is read.
        m.draw(Canvas(Bitmap.createBitmap(m.width, m.height, Bitmap.Config.ARGB_8888)))
        return RegionMap::class.java.getDeclaredField("hits").apply { isAccessible = true }.get(m) as List<RegionMap.Hit>
    }

    /** Taps the middle of the area tag (key null) or the city pill (key) the map drew. */
    private fun tap(a: Activity, area: String, key: String? = null) {
        // Only hits with a rect can be tapped. first throws when the tag or pill is not drawn,
        // which fails the test at the tap.
        val r = drawn(map(a)).first { it.area == area && it.key == key && it.rect != null }.rect!!
        for (e in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Both events use the rect's centre, so the down and the up land on the same tag or
            // pill.
            map(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, e, r.centerX(), r.centerY(), 0))
    }
    private fun me() = Host.http("GET", "/api/boot").getJSONObject("me")

    @Test fun drawsAreasThenTheirCities() {
        Host.signIn("01050100001")
        val a = open()
        val tags = drawn(map(a)).filter { it.rect != null }.map { it.area }
        assertTrue(tags.toString(), tags.containsAll(listOf("서울", "경기", "강원")))
        assertEquals("아직 안 고르셨습니다 · 도를 눌러 시·군을 골라주세요", summary(a))
        tap(a, "경기")
        assertEquals("경기", title(a))
        assertTrue(drawn(map(a)).mapNotNull { it.key }.containsAll(listOf("수원", "화성", "평택")))
    }

    @Test fun tapsPickAndUnpickCities() {
        Host.signIn("01050100002")
        val a = open()
        // The 경기 area is opened first because its city pills are drawn only after the area is
        // tapped, as the previous test shows.
        tap(a, "경기"); tap(a, "경기", "수원"); tap(a, "경기", "화성")
        assertEquals("2곳 · 수원 · 화성", summary(a))
        tap(a, "경기", "수원")
        assertEquals("1곳 · 화성", summary(a))
        // Back from a city view returns to the area map, restoring the screen title, and does not
        // finish the activity.
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals("알림 받을 지역", title(a))
        assertFalse(a.isFinishing)
    }

    @Test fun saveStoresTheRegionsOnTheServer() {
        Host.signIn("01050100003")
        Host.http("POST", "/api/me/noti", JSONObject().put("all", false).put("regions", JSONArray(listOf("강남"))))
        val a = open()
        assertEquals("1곳 · 강남", summary(a))
        // 강남 was saved beforehand, so tapping it unpicks it. After 종로 is added, only 종로 is left to
        // save.
        tap(a, "서울"); tap(a, "서울", "강남"); tap(a, "서울", "종로")
        Host.tap(a, "저장")
        Host.until { a.isFinishing }
        // noti_regions comes back from /api/boot as one comma-joined string, here a single name.
        assertEquals("종로", me().getString("noti_regions"))
        assertEquals(0, me().getInt("noti_all"))
    }

    @Test fun nationwideSwitchTurnsTheMapOffAndSaves() {
        Host.signIn("01050100004")
        val a = open()
        Host.tap(a, "전국 오더 모두 알림 받기")
        assertEquals("전국 — 어디서 난 오더든 울립니다", summary(a))
        assertFalse(map(a).isEnabled)
        Host.tap(a, "저장")
        Host.until { a.isFinishing }
        assertEquals(1, me().getInt("noti_all"))
    }

    @Test fun pickModeHandsTheChoiceBack() {
        // Auth.clear signs the app out, so in pick mode the result has to come from the Intent and
        // not from the server.
        Host.point(); Auth.clear(Host.app)
        val a = open(Intent(Host.app, RegionActivity::class.java).putExtra("pick", true).putExtra("all", false)
            .putStringArrayListExtra("regions", arrayListOf("수원")))
        assertEquals("1곳 · 수원", summary(a))
        tap(a, "경기"); tap(a, "경기", "화성")
        Host.tap(a, "저장")
        // The check follows 저장 with no Host.until, so in pick mode the screen finishes right away
        // with its result set.
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val r = shadowOf(a).resultIntent
        assertEquals(listOf("수원", "화성"), r.getStringArrayListExtra("regions"))
        assertFalse(r.getBooleanExtra("all", true))
    }
}
