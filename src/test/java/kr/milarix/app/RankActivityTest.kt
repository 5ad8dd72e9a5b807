/*
 * Robolectric tests of the ranking screen. Each test signs members in through Host, builds
 * RankActivity, waits with Host.until for server data to reach the views, and then checks the
 * board's text. The ton test reads /api/ranking itself first, so its expected counts and rank come
 * from the same data the screen shows.
 */
package kr.milarix.app

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RankActivityTest {
    @Test fun loadsMyCardAndTheBoard() {
        Host.signIn("01011112222", "김순위")
        val a = Robolectric.buildActivity(RankActivity::class.java).setup().get()
        val myRank = a.findViewById<TextView>(R.id.myRank)
        Host.until { myRank.text.isNotBlank() }
        assertTrue(Host.texts(a).toString(), Host.shows(a, "김순위"))
    }

    @Test fun tonChipsNarrowTheBoardToThatTonnage() {
        Host.signIn("01070000601", "가일톤", ton = "1t")
        Host.signIn("01070000602", "나십구톤", ton = "19t")
        val rows = Host.http("GET", "/api/ranking").getJSONArray("ranking")
        // n counts ranked members whose my_tons array holds "1t" as a whole element. Matching the
        // quoted form means a value like "11t" is not counted. topSub must later read "1톤 {n}명".
        val n = (0 until rows.length()).count { rows.getJSONObject(it).getJSONArray("my_tons").toString().contains("\"1t\"") }
        val myRank = Host.http("GET", "/api/ranking").getJSONObject("me").getInt("rank")
        val a = Robolectric.buildActivity(RankActivity::class.java).setup().get()
        Host.until { Host.shows(a, "나십구톤") }
        Host.tap(a, "1톤")
        Host.until { a.findViewById<TextView>(R.id.topSub).text.startsWith("1톤 ${n}명") }
        assertTrue(Host.shows(a, "가일톤"))
        assertFalse(Host.shows(a, "나십구톤"))
        // my 19t row is not on the 1t board: my card keeps my rank among everyone
        assertEquals("${myRank}등 / ${rows.length()}명", a.findViewById<TextView>(R.id.myRank).text.toString())
    }

    @Test fun showEveryoneOpensTheCutList() {
        for (i in 10..22) Host.signIn("010700006$i", "순위$i")
        val a = Robolectric.buildActivity(RankActivity::class.java).setup().get()
        Host.until { Host.shows(a, "순위22") }
        assertTrue(Host.shows(a, "⋯"))
        // The board is cut with a ⋯ marker, so 순위20 starts hidden and only the 전체 … 명 보기 tap below
        // may reveal it.
        assertFalse(Host.shows(a, "순위20"))
        Host.tap(a, Host.texts(a).first { it.startsWith("전체 ") && it.endsWith("명 보기") })
        Host.until { Host.shows(a, "순위20") }
        assertFalse(Host.shows(a, "⋯"))
    }
}
