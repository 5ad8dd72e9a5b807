package kr.milarix.app

import android.widget.TextView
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
}
