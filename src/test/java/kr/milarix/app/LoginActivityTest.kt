/*
 * Runs LoginActivity against the backend Host points at. It covers social sign-in, phone-code and
 * operator-code login, the sign-up form, finishing an unfinished sign-up and the account lookup.
 * Every test starts signed out, opens the screen with Robolectric, taps by visible text through
 * Host and waits on the main looper until a view shows or the activity finishes. Started
 * activities come off the shadow's queue in order, and next builds the started screen from its
 * intent so a flow can carry on across screens.
 */
package kr.milarix.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.kakao.sdk.user.UserApiClient
import com.navercorp.nid.NaverIdLoginSDK
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Clears the saved token and passes null to both SDK test hooks, so a social tap fails with a
     * toast unless a test sets a token first.
     */
    @Before fun signedOut() { Host.point(); Auth.clear(Host.app); NaverIdLoginSDK.giveTokenForTest(null); UserApiClient.giveTokenForTest(null) }

    private fun open(finish: Boolean = false): LoginActivity {
        val i = Intent(Host.app, LoginActivity::class.java)
        // The "finish" extra opens the form for completing a sign-up that is already started, as
        // finishesAnUnfinishedSignUp uses it.
        if (finish) i.putExtra("finish", true)
        return Robolectric.buildActivity(LoginActivity::class.java, i).setup().get()
    }
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Clicks the dialog list item whose string equals text, by position; first throws
     * NoSuchElementException when no item matches.
     */
    private fun choose(text: String) = dialog().listView.let { l ->
        l.performItemClick(null, (0 until l.count).first { l.adapter.getItem(it).toString() == text }, 0L)
    }
    /**
     * Takes the next started intent, asserts it targets class c, then builds that activity from
     * the same intent so the test continues on the new screen.
     */
    private fun <T : Activity> next(a: Activity, c: Class<T>) = shadowOf(a).nextStartedActivity.let {
        assertEquals(c.name, it.component?.className); Robolectric.buildActivity(c, it).setup().get()
    }
    /**
     * Reads the "me" object from /api/boot with the given token, so fields saved by a sign-up can
     * be checked on the server side.
     */
    private fun me(token: String?) = Host.http("GET", "/api/boot", token = token).getJSONObject("me")

    /** Asks for a code for this phone and waits for the code step. */
    private fun askCode(a: LoginActivity, phone: String) {
        a.type(R.id.phone, phone); Host.tap(a, "인증번호 받기")
        Host.until { a.shown(R.id.step2) }
    }

    /** Types the code, taps 확인 and waits until the screen hands over to MainActivity. */
    private fun verify(a: LoginActivity, code: String?) {
        // code!! makes a null code from lastCode fail here rather than in the view.
        a.type(R.id.code, code!!); Host.tap(a, "확인")
        // A successful login finishes this activity and starts MainActivity; the assert consumes
        // that start from the queue.
        Host.until { a.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    private fun pickRegions(a: LoginActivity, vararg keys: String, all: Boolean = false) {
        // The region button depends on the form: myPickRegion inside the sign-up box, fPickRegion
        // in the finish-sign-up form.
        a.findViewById<View>(if (a.shown(R.id.joinBox)) R.id.myPickRegion else R.id.fPickRegion).performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(RegionActivity::class.java.name, i.component?.className)
        assertTrue(i.getBooleanExtra("pick", false))
        // Replies as RegionActivity would: "all" true means nationwide, and "regions" lists the
        // chosen keys.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, Intent().putExtra("all", all).putStringArrayListExtra("regions", arrayListOf(*keys)))
    }

    private fun signInWith(w: String) = open().also { a ->
        Host.until { a.shown(R.id.kakaoBtn) }
        // The button text is the provider name followed by "로 시작하기", e.g. "네이버로 시작하기".
        Host.tap(a, "${w}로 시작하기")
        Host.until { a.isFinishing }
    }

    @Test fun showsTheMethodsTheServerOffers() {
        val a = open()
        Host.until { a.shown(R.id.kakaoBtn) }
        assertTrue(a.shown(R.id.naverBtn) && a.shown(R.id.phoneBox) && a.shown(R.id.codeLink) && a.shown(R.id.orPhone))
        Host.tap(a, "이용 안내")
        assertEquals(GuideActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test fun naverLoginSignsIn() {
        NaverIdLoginSDK.giveTokenForTest("naver-01050000010")
        signInWith("네이버")
        // "로그인방법" on the server's member record confirms the Naver path made the session.
        assertEquals("네이버", me(Auth.token).getString("로그인방법"))
    }

    @Test fun socialFailureIsShownAndNothingIsSaved() {
        val a = open()
        Host.until { a.shown(R.id.kakaoBtn) }
        // With no test token set, each provider tap shows a toast naming that provider, and
        // nothing is saved.
        for (w in listOf("네이버", "카카오")) { Host.tap(a, "${w}로 시작하기"); assertEquals("$w 로그인 서비스에 연결할 수 없습니다", toast()) }
        assertFalse(a.isFinishing || Auth.isLoggedIn())
    }

    @Test fun kakaoLoginSignsUpAndIn() {
        UserApiClient.giveTokenForTest("kakao-01050000015")
        // A new Kakao member lands on MainActivity, which finishes and sends it back to
        // LoginActivity to fill the form; the next calls follow that hand-over.
        val m = next(signInWith("카카오"), MainActivity::class.java)
        Host.until { m.isFinishing }
        val f = next(m, LoginActivity::class.java)
        f.type(R.id.fName, "강카오"); f.type(R.id.fPhone, "01050000015")
        // The ton picker's label includes three spaces and the arrow; Host.tap matches whole text
        // exactly.
        Host.tap(f, "톤수 고르기   ▾"); choose("5톤")
        pickRegions(f, all = true)
        Host.tap(f, "가입 마치기")
        Host.until { f.isFinishing }
        val main = next(f, MainActivity::class.java)
        Host.until { Host.find(main.findViewById(R.id.drawerMenu), "카카오 로그인") != null }
        (Host.find(main.findViewById(R.id.drawerMenu), "카카오 로그인")!!.parent as View).performClick()
        // Runs 300 ms of main-looper time so the drawer row's delayed dialog is shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(dialog().findViewById<TextView>(android.R.id.message)!!.text.startsWith("이 계정은 카카오로 들어옵니다"))
    }

    @Test fun phoneCodeLogsInAMember() {
        Host.signIn("01050000001"); Auth.clear(Host.app)
        val a = open()
        askCode(a, "010-5000-0001")
        assertTrue(a.text(R.id.sentTo), a.text(R.id.sentTo).endsWith("으로 인증번호를 보냈습니다"))
        assertFalse(a.shown(R.id.joinBox))
        verify(a, Host.backend.lastCode("01050000001"))
        assertEquals("01050000001", me(Auth.token).getString("phone"))
    }

    @Test fun refusalsAreShown() {
        Host.signIn("01050000011"); Auth.clear(Host.app)
        val a = open()
        a.type(R.id.phone, "010500")
        Host.tap(a, "인증번호 받기")
        assertEquals("휴대폰 번호를 바르게 넣어주세요", toast())
        Host.tap(a, "운영자에게 받은 로그인 코드로 들어가기")
        assertEquals("휴대폰 번호를 먼저 넣어주세요", toast())
        askCode(a, "01050000011")
        val right = Host.backend.lastCode("01050000011")!!
        // Chooses a code that cannot be right: "111111" if the right code is "000000", otherwise
        // "000000".
        a.type(R.id.code, if (right == "000000") "111111" else "000000"); Host.tap(a, "확인")
        Host.until { toast() == "인증번호가 틀렸습니다" }
        assertFalse(a.isFinishing || Auth.isLoggedIn())
    }

    @Test fun operatorCodeLogsIn() {
        val id = Host.signIn("01050000004"); Host.signIn(Host.ADMIN)
        // The admin endpoint is called with the operator's token, from the last signIn, for member
        // id; Auth is cleared afterwards so the screen opens signed out.
        val code = Host.http("POST", "/api/admin/login_code", JSONObject().put("member", id)).getString("code")
        Auth.clear(Host.app)
        val a = open()
        a.type(R.id.phone, "01050000004"); Host.tap(a, "운영자에게 받은 로그인 코드로 들어가기")
        assertTrue(a.text(R.id.sentTo).endsWith("운영자에게 받은 로그인 코드를 넣어주세요"))
        // In operator-code mode, neither R.id.again nor the sign-up box is shown.
        assertFalse(a.shown(R.id.again) || a.shown(R.id.joinBox))
        verify(a, code)
        assertEquals("01050000004", me(Auth.token).getString("phone"))
    }

    @Test fun inviterCheckNamesTheInviter() {
        Host.signIn("01050000003", "김추천"); Auth.clear(Host.app)
        val a = open()
        askCode(a, "01050000012")
        a.type(R.id.myInvite, "010-5000-0003")
        // The inviter line appears only after the typed number is looked up, so the test waits for
        // myInviteWho.
        Host.until { a.shown(R.id.myInviteWho) }
        assertTrue(a.text(R.id.myInviteWho), a.text(R.id.myInviteWho).startsWith("김추천 님이 맞나요? · 가입을 마치면 그분께 10점"))
        // A partial number hides the line straight away, with no wait needed.
        a.type(R.id.myInvite, "0105")
        assertFalse(a.shown(R.id.myInviteWho))
    }

    @Test fun signUpFormCreatesTheMember() {
        Host.signIn("01050000013", "박추천"); Auth.clear(Host.app)
        val a = open()
        // A phone never signed up gets the sign-up box at the code step.
        askCode(a, "01050000002")
        assertTrue(a.shown(R.id.joinBox))
        a.type(R.id.name, "이가입")
        Host.tap(a, "톤수 고르기   ▾"); choose("5톤")
        Host.tap(a, "안 고름   ▾"); choose("장축")
        a.type(R.id.myBoom, "20"); a.type(R.id.myInvite, "01050000013")
        pickRegions(a, "수원", "화성")
        // Chosen regions are summarised joined with " · ", while the server stores them
        // comma-joined in noti_regions.
        assertEquals("수원 · 화성", a.text(R.id.myNotiSum))
        verify(a, Host.backend.lastCode("01050000002"))
        val me = me(Auth.token)
        assertEquals(listOf("이가입", "5t", "장축", "20", "수원,화성", "true"),
            listOf("name", "my_ton", "my_axle", "my_boom", "noti_regions", "가입완료").map { me.get(it).toString() })
        // Signs in again as the inviter to read its invite list, which must now include the new
        // member.
        val inviter = Host.signIn("01050000013", "박추천").let { Host.http("GET", "/api/me/invite") }
        assertTrue(inviter.toString(), inviter.getJSONArray("items").toString().contains("이가입"))
    }

    @Test fun nationwideOnlySignUpReachesTheMainScreen() {
        val a = open()
        askCode(a, "01050000016")
        a.type(R.id.name, "전국만"); Host.tap(a, "톤수 고르기   ▾"); choose("5톤")
        // all = true with no keys is the nationwide-only choice; the test then checks that
        // MainActivity loads and stays open.
        pickRegions(a, all = true)
        verify(a, Host.backend.lastCode("01050000016"))
        val m = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.until { m.findViewById<TextView>(R.id.who).text.isNotBlank() }
        assertFalse(m.isFinishing)
    }

    @Test fun signUpNeedsAName() {
        val a = open()
        askCode(a, "01050000014")
        // The name check fires on 확인 before any wait on the looper, so the toast is read at once
        // and no session is saved.
        a.type(R.id.code, Host.backend.lastCode("01050000014")!!); Host.tap(a, "확인")
        assertEquals("이름을 넣어주세요", toast())
        assertFalse(Auth.isLoggedIn())
    }

    @Test fun finishesAnUnfinishedSignUp() {
        Host.http("POST", "/api/auth/request", JSONObject().put("phone", "01050000005"))
        // Verifying with only a name leaves the sign-up unfinished; open(finish = true) then
        // completes it.
        val t = Host.http("POST", "/api/auth/verify", JSONObject().put("phone", "01050000005")
            .put("code", Host.backend.lastCode("01050000005")).put("name", "최마침")).getString("token")
        Auth.save(Host.app, t)
        val a = open(finish = true)
        Host.until { a.text(R.id.finishHello).startsWith("최마침 님") }
        assertFalse(a.shown(R.id.phoneBox) || a.shown(R.id.socialBox))
        Host.tap(a, "톤수 고르기   ▾"); choose("8톤")
        a.type(R.id.fBoom, "27")
        pickRegions(a, "강남")
        Host.tap(a, "가입 마치기")
        Host.until { a.isFinishing }
        val me = me(Auth.token)
        // In the finish form the picked region is read back from the "region" field.
        assertEquals(listOf("8t", "27", "강남", "true"), listOf("my_ton", "my_boom", "region", "가입완료").map { me.get(it).toString() })
    }

    /**
     * Opens the account lookup, types the phone into the dialog's first EditText and confirms. It
     * then waits until a new dialog replaces the first one and returns that reply dialog.
     */
    private fun find(a: LoginActivity, phone: String): AlertDialog {
        Host.tap(a, "계정 찾기")
        val d = dialog()
        edit(d.window!!.decorView)!!.setText(phone)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.until { dialog() !== d }
        return dialog()
    }
    /**
     * Depth-first search for the first EditText under v; returns null when there is none.
     */
    private fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }

    @Test fun findAccountTellsHowItJoined() {
        Host.signIn("01050000006", "정찾기"); Auth.clear(Host.app)
        val a = open()
        val d = find(a, "010-5000-0006")
        assertEquals("정찾기 님 · 전화로 가입하셨습니다", d.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A member who joined by phone gets no visible neutral button in the reply.
        assertFalse(d.getButton(DialogInterface.BUTTON_NEUTRAL).visibility == View.VISIBLE)
    }

    @Test fun socialMemberAsksToLinkTheOriginalAccount() {
        Host.signIn("01050000007"); Auth.clear(Host.app)
        // Signs in through /api/auth/social with a Naver token and saves that session in place of
        // the phone member's.
        val t = Host.http("POST", "/api/auth/social", JSONObject().put("provider", "naver").put("token", "n-01050000007")).getString("token")
        Auth.save(Host.app, t)
        val a = open(finish = true)
        // The neutral button opens the operator chat in help mode. The last assert checks that the
        // help thread now carries the original phone number, dash-grouped.
        find(a, "01050000007").getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        Host.until { shadowOf(a).peekNextStartedActivity() != null }
        val i = shadowOf(a).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, i.component?.className)
        assertTrue(i.getBooleanExtra("help", false))
        assertTrue(Host.http("GET", "/api/help", token = t).toString().contains("010-5000-0007"))
    }
}
