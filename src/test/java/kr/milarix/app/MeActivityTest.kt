/*
 * Robolectric tests drive MeActivity against the HTTP API reached through Host. Each test signs a
 * member in, builds the activity and waits for its profile, wallet balance and block count to
 * appear. It then taps rows or fills dialogs, and checks both the screen text and what the server
 * stored, read back through Host.http. The helpers dialog, edits and answer all act on the most
 * recent AlertDialog, so a test must open a dialog before answering it. Operator calls such as
 * bans and point grants pass the lazily fetched admin token as an explicit argument.
 */
package kr.milarix.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class MeActivityTest {
    /**
     * Runs the operator through the request/verify code flow, reading the issued code back with
     * Host.backend.lastCode, and keeps only the token. Because it is lazy, tests that never make
     * an operator call send no extra auth requests.
     */
    private val admin by lazy {
        Host.http("POST", "/api/auth/request", JSONObject().put("phone", Host.ADMIN), null)
        Host.http("POST", "/api/auth/verify", JSONObject().put("phone", Host.ADMIN).put("code", Host.backend.lastCode(Host.ADMIN)), null).getString("token")
    }

    /**
     * The default name is "기사" plus the last four digits, so "01060000105" becomes "기사0105", which
     * the business-registration test expects to find prefilled. The wait needs the balance, the
     * name and "사람 0명" all showing, so tests start from a loaded screen with no blocks.
     */
    private fun open(phone: String, name: String = "기사" + phone.takeLast(4)): MeActivity {
        Host.signIn(phone, name)
        val a = Robolectric.buildActivity(MeActivity::class.java).setup().get()
        Host.until { a.findViewById<TextView>(R.id.walletBal).text.isNotBlank() && Host.shows(a, "사람 0명") && a.findViewById<TextView>(R.id.name).text.isNotBlank() }
        return a
    }

    /**
     * The cast to the appcompat AlertDialog throws ClassCastException if the latest dialog is of
     * another type.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Walks the view tree depth first, so fields come back in layout order; answer relies on that
     * order to match its arguments to fields.
     */
    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Fills the latest dialog's fields in order and presses its positive button. */
    private fun answer(vararg v: String) {
        val d = dialog()
        // zip stops at the shorter list, so extra strings are ignored and extra fields keep their
        // current text.
        edits(d.window!!.decorView).zip(v).forEach { (e, s) -> e.setText(s) }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Reads the member's own record from /api/boot, so assertions check what the server stored
     * rather than what the screen shows.
     */
    private fun me() = Host.http("GET", "/api/boot").getJSONObject("me")

    /**
     * Pops the next started intent from the shadow queue, so each call sees the following start,
     * or null when nothing else was started.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    @Test fun showsProfileStatusAndWhyTakingIsBlocked() {
        val id = Host.signIn("01060000101", "김정보")
        // The two-day ban is placed before the screen opens, so the first load already carries the
        // blocked-taking notice and the visible cooldown view.
        Host.http("POST", "/api/admin/ban", JSONObject().put("member", id).put("days", 2).put("note", "노쇼"), admin)
        val a = open("01060000101", "김정보")
        assertEquals("김정보", a.findViewById<TextView>(R.id.name).text.toString())
        // Passing every visible text as the message makes a failure show what the screen held; the
        // phone is expected in dashed form.
        assertTrue(Host.texts(a).toString(), Host.shows(a, "010-6000-0101"))
        assertTrue(Host.shows(a, "승인됨"))
        assertTrue(Host.shows(a, "수주가 막혀 있습니다"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cooldown).visibility)
    }

    @Test fun editsNameAndNickname() {
        val a = open("01060000102")
        a.findViewById<View>(R.id.name).performClick()
        // An empty name with a nickname must be refused with a toast, and only then is a valid
        // pair tried.
        answer("", "번개")
        Host.until { ShadowToast.getTextOfLatestToast() == "이름을 넣어주세요" }
        a.findViewById<View>(R.id.name).performClick()
        answer("박이름", "번개")
        // The header shows the nickname, while the server keeps the real name under "name" and the
        // screen repeats it in the hint line.
        Host.until { a.findViewById<TextView>(R.id.name).text.toString() == "번개" }
        assertEquals("박이름", me().getString("name"))
        assertTrue(Host.shows(a, "이름 박이름 · 다른 분들께는 별명이 보입니다"))
    }

    @Test fun missingRegionRowPicksTheRegion() {
        Host.signIn("01060000113")
        // Clearing the region through the profile endpoint is what makes the "빠진 것: 지역" row appear
        // on load.
        Host.http("POST", "/api/me/profile", JSONObject().put("region", ""))
        val a = Robolectric.buildActivity(MeActivity::class.java).setup().get()
        Host.until { Host.shows(a, "빠진 것: 지역") }
        Host.tap(a, "빠진 것: 지역  › 눌러서 넣기")
        val list = dialog().listView
        // The first list item's label is read before the click; the saved region only has to be
        // its suffix, so a label that prefixes the region still matches.
        val pick = list.adapter.getItem(0).toString()
        shadowOf(list).performItemClick(0)
        Host.until { me().getString("region").isNotEmpty() }
        assertTrue(pick.endsWith(me().getString("region")))
        Host.until { !Host.shows(a, "빠진 것: 지역") }
    }

    @Test fun changesPhoneNumber() {
        val a = open("01060000103")
        a.findViewById<View>(R.id.sub).performClick()
        // The number is typed with dashes, but the server must store digits only, as 01060000193.
        answer("010-6000-0193")
        Host.until { Host.shows(a, "010-6000-0193") }
        assertEquals("01060000193", me().getString("phone"))
    }

    @Test fun setsPayoutAccount() {
        val a = open("01060000104")
        a.findViewById<View>(R.id.accountHead).performClick()
        Host.tap(a, "출금 계좌")
        // The three values fill the dialog's fields in layout order. Only the first two appear in
        // the account row; the third is checked as holder through /api/wallet.
        answer("국민", "123-45", "최계좌")
        Host.until { Host.shows(a, "출금 계좌 국민 123-45") }
        assertEquals("최계좌", Host.http("GET", "/api/wallet").getString("holder"))
    }

    @Test fun readsBusinessRegistrationPhotoAndSavesTheFields() {
        val a = open("01060000105")
        Host.tap(a, "사업자등록증")
        // The tap must start a pick-for-result with ACTION_GET_CONTENT, which the test then
        // answers itself.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val uri = Uri.parse("content://test/biz.jpg")
        // A real 40×30 JPEG is registered under the content URI, so the activity reads decodable
        // image bytes from the returned data.
        val jpg = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(a.contentResolver).registerInputStream(uri, ByteArrayInputStream(jpg.toByteArray()))
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        Host.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Before any typing, the second field already holds the member's name, 기사 plus the last
        // four digits.
        assertEquals("기사0105", edits(dialog().window!!.decorView)[1].text.toString())
        // Values follow layout order; the third is later read back from the server under the
        // "사업자번호" key.
        answer("밀라상사", "김대표", "123-45-67890", "0212345678")
        Host.until { Host.shows(a, "밀라상사") }
        assertTrue(me().getString("biz_photo").isNotEmpty())
        assertEquals("123-45-67890", me().getString("사업자번호"))
    }

    @Test fun walletCardOpensWallet() {
        val a = open("01060000106")
        a.findViewById<View>(R.id.walletCard).performClick()
        assertEquals(WalletActivity::class.java.name, started(a))
    }

    @Test fun menuRowsOpenTheirScreens() {
        val a = open("01060000107")
        // "무료" and "회비 · 구독" both lead to SubActivity. Because started pops one intent per row, a
        // row that starts nothing yields null and fails with the row label as the message.
        mapOf("무료" to SubActivity::class.java, "내 차" to CarsActivity::class.java, "알림 설정" to SettingsActivity::class.java,
            "회비 · 구독" to SubActivity::class.java, "아는 기사님 알려주기" to InviteActivity::class.java, "공지사항" to NoticeActivity::class.java,
            "이용 안내" to GuideActivity::class.java, "오픈소스 라이선스" to LicensesActivity::class.java).forEach { (row, screen) ->
            Host.tap(a, row)
            assertEquals(row, screen.name, started(a))
        }
    }

    @Test fun blocksByPhoneWithMemoThenUnblocks() {
        // The member to be blocked is created first so the phone belongs to an existing member;
        // open then signs the blocker in.
        Host.signIn("01060000198", "차단될이")
        val a = open("01060000108")
        a.findViewById<View>(R.id.addBlock).performClick()
        answer("010-6000-0198", "약속 안 지킴")
        Host.until { Host.shows(a, "거래하지 않는 사람 1명") }
        assertTrue(Host.shows(a, "약속 안 지킴"))
        // The block row is labelled with name and dashed phone. Accepting its confirm dialog
        // removes the block, which is checked both on screen and through /api/blocks.
        Host.tap(a, "차단될이 · 010-6000-0198")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.until { Host.shows(a, "거래하지 않는 사람 0명") }
        assertEquals(0, Host.http("GET", "/api/blocks").getJSONArray("items").length())
    }

    @Test fun blockingNeedsAPhoneOfAMember() {
        val a = open("01060000109")
        a.findViewById<View>(R.id.addBlock).performClick()
        // Two refusals are checked: an empty phone, then a well-formed number with no member
        // behind it. Neither may add a block.
        answer("", "메모")
        Host.until { ShadowToast.getTextOfLatestToast() == "전화번호를 넣어주세요" }
        a.findViewById<View>(R.id.addBlock).performClick()
        answer("01069999999", "")
        Host.until { ShadowToast.getTextOfLatestToast() == "없는 회원입니다" }
        assertTrue(Host.shows(a, "거래하지 않는 사람 0명"))
    }

    @Test fun logsOut() {
        val a = open("01060000110")
        // The token is kept so the test can show that the server also rejects it after logout, not
        // only that the app dropped it.
        val t = Auth.token
        Host.tap(a, "로그아웃")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.until { a.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(a))
        assertTrue(Auth.token.isNullOrEmpty())
        // runCatching expects Host.http to throw when given the revoked token.
        assertTrue(runCatching { Host.http("GET", "/api/boot", token = t) }.isFailure)
    }

    @Test fun leavingIsRefusedWhilePointsRemain() {
        val id = Host.signIn("01060000111")
        // The operator grants 5000 points, so leaving must be refused with the remaining balance
        // shown.
        Host.http("POST", "/api/admin/point", JSONObject().put("member", id).put("amount", 5000), admin)
        val a = open("01060000111")
        Host.tap(a, "탈퇴하기")
        Host.until { ShadowDialog.getLatestDialog() != null }
        val shown = Host.texts(dialog().window!!.decorView)
        // The heading must match a text exactly, while the balance line only has to appear inside
        // some longer text.
        assertTrue(shown.toString(), "아직 탈퇴할 수 없습니다" in shown && shown.any { "포인트 5000P가 남았습니다" in it })
    }

    @Test fun leavesTheServiceAfterTheCheck() {
        val a = open("01060000112")
        val t = Auth.token
        Host.tap(a, "탈퇴하기")
        Host.until { ShadowDialog.getLatestDialog() != null }
        // With no points, the first dialog is the confirm; accepting it must finish the activity,
        // open LoginActivity and revoke the token.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.until { a.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(a))
        assertTrue(runCatching { Host.http("GET", "/api/boot", token = t) }.isFailure)
    }
}
