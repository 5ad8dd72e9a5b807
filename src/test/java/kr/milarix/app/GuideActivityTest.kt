/*
 * Drives GuideActivity under Robolectric against the backend that Host points the app at, checking
 * which sections load and how each card opens and closes. Each card is a child of R.id.box. The
 * card's second child holds the section body, and its last shown text is the toggle label: "접기"
 * while open, "펼치기" while closed.
 */
package kr.milarix.app

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {
    /**
     * Casts the i-th child of R.id.box to ViewGroup, so a child at that index that is not a group
     * fails the test with a ClassCastException.
     */
    private fun card(a: GuideActivity, i: Int) = a.findViewById<ViewGroup>(R.id.box).getChildAt(i) as ViewGroup

    /** The login screen's "이용 안내" link opens the guide before anyone is signed in. */
    @Test fun loadsTheGuideBeforeSignInWithTheFirstSectionOpen() {
        Auth.clear(Host.app)
        Host.point()
        val a = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        Host.until { Host.shows(a, "1. 오더 올리기") }
        assertTrue(Host.texts(a).toString(), Host.shows(a, "5. 순위"))
        assertEquals(View.VISIBLE, card(a, 0).getChildAt(1).visibility)
        // Only the first card starts open: card 0 ends in "접기", card 1 in "펼치기".
        assertEquals(listOf("접기", "펼치기"), listOf(0, 1).map { Host.texts(card(a, it)).last() })
    }

    @Test fun tappingASectionOpensAndClosesIt() {
        Host.signIn("01070000501")
        val a = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        Host.until { Host.shows(a, "2. 지원과 배차") }
        assertFalse(Host.shows(a, "선착순 오더는"))
        card(a, 1).performClick()
        assertTrue(Host.shows(a, "선착순 오더는"))
        assertEquals("접기", Host.texts(card(a, 1)).last())
        card(a, 1).performClick()
        assertFalse(Host.shows(a, "선착순 오더는"))
    }
}
