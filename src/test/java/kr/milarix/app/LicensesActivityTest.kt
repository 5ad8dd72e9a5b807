/*
 * Checks that LicensesActivity lists library cards in R.id.box after an intro view, and that
 * tapping a card shows or hides its licence text. In each card, the first child is the title and
 * the third child is the licence body. The body stays GONE until the card is tapped, and a second
 * tap hides it again.
 */
package kr.milarix.app

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicensesActivityTest {
    @Test fun listsTheLibrariesAndOpensOneLicenceOnTap() {
        val a = Robolectric.buildActivity(LicensesActivity::class.java).setup().get()
        val box = a.findViewById<LinearLayout>(R.id.box)
        assertEquals(8, box.childCount)   // the intro, then seven cards
        // Index 2 is the second card, because index 0 is the intro.
        val card = box.getChildAt(2) as LinearLayout
        assertTrue((card.getChildAt(0) as TextView).text.startsWith("Material Components"))
        val body = card.getChildAt(2) as TextView
        assertEquals(View.GONE, body.visibility)
        card.performClick()
        assertEquals(View.VISIBLE, body.visibility)
        assertTrue(body.text.startsWith("Apache License, Version 2.0"))
        card.performClick()
        assertEquals(View.GONE, body.visibility)
    }

    @Test fun playBillingCardShowsTheSdkLicenceText() {
        val a = Robolectric.buildActivity(LicensesActivity::class.java).setup().get()
        // Index 5 is the fifth card after the intro; its body starts with the SDK licence text
        // rather than Apache 2.0.
        val card = a.findViewById<LinearLayout>(R.id.box).getChildAt(5) as LinearLayout
        assertEquals("Google Play Billing Library", (card.getChildAt(0) as TextView).text)
        card.performClick()
        assertTrue((card.getChildAt(2) as TextView).text.startsWith("Android Software Development Kit License Agreement"))
    }
}
