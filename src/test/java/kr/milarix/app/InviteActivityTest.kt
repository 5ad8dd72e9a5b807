/*
 * Checks InviteActivity for a member signed in through Host: the shown code, the rules text, the
 * list of invited members, and copying and sharing the code. Every test goes through open, which
 * signs in and waits for R.id.code to fill, because the code arrives from a backend call finishing
 * on another thread.
 */
package kr.milarix.app

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {
    private fun open(phone: String): InviteActivity {
        Host.signIn(phone, "김초대")
        val a = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        // Runs the main looper until the backend reply has set the code text; asserts made before
        // that would read an empty view.
        Host.until { a.findViewById<TextView>(R.id.code).text.isNotBlank() }
        return a
    }

    @Test fun showsMyCodeTheRulesAndWhomIInvited() {
        Host.signIn("01060000301")
        // Signs up a second member with a null token and names the first phone under "추천인", so the
        // first member ends with exactly one invitee.
        Host.http("POST", "/api/auth/request", JSONObject().put("phone", "01060000302"), null)
        Host.http("POST", "/api/auth/verify", JSONObject().put("phone", "01060000302").put("code", Host.backend.lastCode("01060000302"))
            .put("name", "최신입").put("region", "서울").put("my_ton", "5t").put("추천인", "01060000301"), null)
        val a = open("01060000301")
        // The code is shown dash-grouped 3-4-4, while copiesTheCode expects the plain digits on
        // the clipboard.
        assertEquals("010-6000-0301", a.findViewById<TextView>(R.id.code).text.toString())
        assertTrue(Host.texts(a).toString(), Host.shows(a, "알려드린 분이 가입을 마치면"))
        assertTrue(Host.shows(a, "남은 자리"))
        assertTrue(Host.shows(a, "알려드린 분 1명"))
        assertTrue(Host.shows(a, "최신입"))
    }

    @Test fun copiesTheCode() {
        val a = open("01060000303")
        a.findViewById<TextView>(R.id.codeCopy).performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("01060000303", clip.getItemAt(0).text.toString())
    }

    @Test fun sharesAnInviteMessage() {
        val a = open("01060000304")
        a.findViewById<TextView>(R.id.share).performClick()
        val go = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, go.action)
        // The chooser carries the ACTION_SEND intent under EXTRA_INTENT, and the sent text must
        // contain the member's phone digits.
        val send = go.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("01060000304"))
    }
}
