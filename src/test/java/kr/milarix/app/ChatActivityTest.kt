/*
 * Drives ChatActivity in three modes picked by intent extras: the member's help room ("help"), an
 * order chat ("id"), and an operator's view of one member's help room ("helpMember"). Tests sign
 * in through Host and switch users by saving a kept token when both sides of a chat are checked.
 * They then assert on what the screen shows and on what Host.http reads back. Photo sending is
 * checked through the intents the activity starts and the results fed back through its shadow.
 */
package kr.milarix.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    /**
     * Starts the activity with an explicit intent whose extras the caller sets in the receiver
     * lambda.
     */
    private fun open(i: Intent.() -> Unit) =
        Robolectric.buildActivity(ChatActivity::class.java, Intent(Host.app, ChatActivity::class.java).apply(i)).setup().get()

    private fun send(a: Activity, t: String) {
        a.findViewById<EditText>(R.id.input).setText(t)
        a.findViewById<View>(R.id.send).performClick()
    }

    private fun title(a: Activity) = a.findViewById<TextView>(R.id.topTitle).text.toString()
    private fun pick(i: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, i, 0)

    /** An order posted by 김발주 (left signed in), given straight to the taker (with points for the fee) if [given]; the taker's token goes to [tok]. */
    private fun order(given: Boolean, takerPhone: String): Int {
        // The taker signs in first so that its member id and token can be kept; each later sign-in
        // replaces Auth.token.
        val t = Host.signIn(takerPhone, "박기사"); val tt = Auth.token
        Host.signIn(Host.ADMIN)
        // An admin gives the taker points before posting, since a given order takes the fee from
        // the taker's points.
        Host.http("POST", "/api/admin/point", JSONObject().put("member", t).put("amount", 1_000_000))
        Host.signIn("01070000001", "김발주")
        val o = JSONObject().put("ton", "5t").put("unit", "half").put("price", 250000).put("region", "서울").put("addr", "서울 강남 1")
            .put("work_ts", System.currentTimeMillis() / 1000 + 2 * 86400)
        if (given) o.put("지정", t)
        // tok is set only after the last sign-in, so it holds the taker's token, not the poster's.
        return Host.http("POST", "/api/order", o).getInt("id").also { tok = tt }
    }
    private var tok: String? = null

    @Test fun helpRoomShowsTheBotMenuAndSendsAText() {
        Host.signIn("01070000011", "이문의")
        val a = open { putExtra("help", true) }
        Host.until { Host.shows(a, "① 포인트 충전은 어떻게 하나요?") }
        assertEquals("운영자 문의", title(a))
        send(a, "앱이 멈춰요")
        Host.until { Host.shows(a, "앱이 멈춰요") }
        // A free-text question must show the waiting note, whereas a menu row gets the bot's
        // answer at once.
        assertTrue(Host.shows(a, "답을 적고 있어요"))
        assertTrue(Host.http("GET", "/api/help").getJSONArray("items").toString().contains("앱이 멈춰요"))
    }

    @Test fun helpMenuRowBringsTheBotAnswer() {
        Host.signIn("01070000012")
        val a = open { putExtra("help", true) }
        Host.until { Host.shows(a, "② 오더비는 언제 빠지나요?") }
        Host.tap(a, "② 오더비는 언제 빠지나요?")
        Host.until { Host.shows(a, "배차가 되는 순간") }
        assertFalse(Host.shows(a, "답을 적고 있어요"))
        a.findViewById<View>(R.id.helpMenu).performClick()
        pick(2)
        Host.until { Host.shows(a, "오더 화면에서 배차 풀기를") }
    }

    @Test fun orderChatFromBothSides() {
        val oid = order(true, "01070000002")
        val a = open { putExtra("id", oid).putExtra("other", "박기사").putExtra("title", "오더") }
        assertEquals("박기사 님과 대화", title(a))
        send(a, "몇 시에 오세요?")
        Host.until { Host.shows(a, "몇 시에 오세요?") }
        assertTrue(Host.find(a.window.decorView, "1") != null)
        // Saving the taker's token switches the user without a new sign-in, so the second screen
        // is the taker's side.
        Auth.save(Host.app, tok!!)
        val b = open { putExtra("id", oid).putExtra("title", "김발주 님 대화") }
        Host.until { Host.shows(b, "몇 시에 오세요?") }
        assertEquals("김발주 님과 대화", title(b))
    }

    @Test fun orderChatRefusalsAreShown() {
        val oid = order(false, "01070000003")
        val a = open { putExtra("id", oid) }
        send(a, "안녕하세요")
        // The order was given to no one, so the poster's message is refused until dispatch.
        Host.until { ShadowToast.getTextOfLatestToast() == "배차 뒤에 대화합니다" }
        Host.signIn("01070000004")
        val b = open { putExtra("id", oid) }
        // A member with no part in the order must see the screen close with the not-your-chat
        // toast.
        Host.until { b.isFinishing }
        assertEquals("내 대화가 아닙니다", ShadowToast.getTextOfLatestToast())
    }

    @Test fun galleryPhotoIsUploadedSentAndOpensFullScreen() {
        Host.signIn("01070000013")
        val a = open { putExtra("help", true) }
        Host.until { Host.shows(a, "① 포인트 충전은 어떻게 하나요?") }
        a.findViewById<View>(R.id.photo).performClick()
        // Row 1 of the photo menu is the gallery; row 0 is the camera.
        pick(1)
        val go = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, go.intent.action)
        assertEquals("image/*", go.intent.type)
        val f = File(a.cacheDir, "pick.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(a).receiveResult(go.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        val box = a.findViewById<LinearLayout>(R.id.box)
        // Searches LinearLayouts depth-first for the first ImageView; the clickable one in the
        // chat box is the sent photo bubble.
        fun bubble(v: View): ImageView? = v as? ImageView ?: (v as? LinearLayout)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { bubble(g.getChildAt(it)) } }
        fun shown() = (0 until box.childCount).mapNotNull { bubble(box.getChildAt(it)) }.firstOrNull { it.hasOnClickListeners() }
        Host.until { shown() != null }
        val name = Host.http("GET", "/api/help").getJSONArray("items").getJSONObject(0).getString("photo")
        assertTrue(name.isNotEmpty())
        // The bubble must be 200 dp square, turned into pixels with the display density.
        val side = (200 * a.resources.displayMetrics.density).toInt()
        assertEquals(side to side, shown()!!.layoutParams.let { it.width to it.height })
        shown()!!.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test fun cameraGetsAShotFileAndACancelClearsIt() {
        Host.signIn("01070000014")
        val a = open { putExtra("help", true) }
        a.findViewById<View>(R.id.photo).performClick()
        pick(0)
        val go = shadowOf(a).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, go.intent.action)
        // The camera must get an output Uri from the app's photos provider, not a plain file Uri.
        val out = go.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("kr.milarix.app.photos", out.authority)
        // A leftover file must also be gone after the cancel, so a cancel empties the whole 찍은사진
        // folder.
        File(a.cacheDir, "찍은사진/old.jpg").writeText("x")
        shadowOf(a).receiveResult(go.intent, Activity.RESULT_CANCELED, null)
        assertEquals(0, File(a.cacheDir, "찍은사진").listFiles()!!.size)
    }

    @Test fun operatorAnswersInTheMembersRoom() {
        val m = Host.signIn("01070000015", "정회원"); val mt = Auth.token
        Host.http("POST", "/api/help", JSONObject().put("text", "출금이 안 돼요").put("photo", ""))
        Host.signIn(Host.ADMIN)
        val a = open { putExtra("helpMember", m).putExtra("title", "정회원") }
        Host.until { Host.shows(a, "출금이 안 돼요") }
        assertEquals("문의 · 정회원", title(a))
        send(a, "지금 보내드렸습니다")
        Host.until { Host.shows(a, "지금 보내드렸습니다") }
        // Read with the member's token mt, since the admin is signed in now; from_admin 1 marks
        // the reply as the operator's.
        val last = Host.http("GET", "/api/help", null, mt).getJSONArray("items").let { it.getJSONObject(it.length() - 1) }
        assertEquals(1, last.getInt("from_admin"))
    }

    @Test fun operatorLinksASocialMemberToTheOldAccount() {
        val old = Host.signIn("01070000021", "최원래")
        val s = Host.http("POST", "/api/auth/social", JSONObject().put("provider", "kakao").put("token", "h7-kakao"), null).getInt("member")
        Host.signIn(Host.ADMIN)
        val a = open { putExtra("helpMember", s).putExtra("title", "카카오 회원") }
        Host.until { Host.shows(a, "카카오로 들어와 가입을 못 마친 분입니다") }
        a.findViewById<View>(R.id.linkBar).performClick()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        fun et(v: View): EditText? = v as? EditText ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { et(g.getChildAt(it)) } }
        et(d.window!!.decorView)!!.setText("010-7000-0021")
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The screen closes once the link is made; a social sign-in with the same token must then
        // return the old member.
        Host.until { a.isFinishing }
        val again = Host.http("POST", "/api/auth/social", JSONObject().put("provider", "kakao").put("token", "h7-kakao"), null)
        assertEquals(old, again.getInt("member"))
    }
}
