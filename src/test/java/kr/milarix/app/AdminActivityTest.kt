/*
 * Robolectric tests that drive AdminActivity through its UI against Host, then check results
 * through the admin API. Helpers create data (member, waiting, order, withdrawal), open the screen
 * as the admin, and reach cards, dialogs and buttons by their shown text. Most checks poll with
 * Host.until because loading and requests finish later. The signed-in account changes as a side
 * effect: member signs the new member in, while asAdmin and open sign the admin back in. Any step
 * needing a given identity therefore has to follow the matching helper.
 */
package kr.milarix.app

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLEncoder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdminActivityTest {
    /**
     * Signs in as the new member, so the optional profile post applies to that member. That member
     * stays signed in afterwards.
     */
    private fun member(phone: String, name: String, profile: JSONObject? = null): Int {
        val id = Host.signIn(phone, name)
        if (profile != null) Host.http("POST", "/api/me/profile", profile)
        return id
    }

    /**
     * Switches the session to the admin before the call and leaves it there.
     */
    private fun asAdmin(method: String, path: String, body: JSONObject? = null): JSONObject {
        Host.signIn(Host.ADMIN, "운영자"); return Host.http(method, path, body)
    }

    /**
     * Setting approval to false puts the member in the waiting list, which the screen's opening
     * tab shows.
     */
    private fun waiting(id: Int) = asAdmin("POST", "/api/admin/approve", JSONObject().put("member", id).put("ok", false))

    /**
     * Signs in as the admin first. With no tab given, the screen stays on the tab it opens with.
     */
    private fun open(tab: String? = null): AdminActivity {
        Host.signIn(Host.ADMIN, "운영자")
        val a = Robolectric.buildActivity(AdminActivity::class.java).setup().get()
        if (tab != null) a.tab(tab)
        return a
    }

    /**
     * The tab strip is taken as the second child of the view two levels above 통. The click goes to
     * the view Host.find returns for the tab's name.
     */
    private fun AdminActivity.tab(t: String) = Host.find((통.parent.parent as ViewGroup).getChildAt(1), t)!!.performClick()

    /**
     * Searches under the URL-encoded query key 찾기 and returns the first hit only, so the phone
     * number must match a single member. It runs as whoever is signed in, usually the admin after
     * open or asAdmin.
     */
    private fun row(phone: String): JSONObject =
        Host.http("GET", "/api/admin/members?" + URLEncoder.encode("찾기", "UTF-8") + "=$phone").getJSONArray("items").getJSONObject(0)

    /** The card in the tab's box that shows this text, once it is there. */
    private fun AdminActivity.card(text: String): View {
        // c is set from inside the polled lambda. If the wait fails, the error lists every text in
        // 통 and the latest toast, to show what loaded instead.
        var c: View? = null
        runCatching { Host.until { c = (0 until 통.childCount).map { 통.getChildAt(it) }.firstOrNull { v -> Host.texts(v).any { text in it } }; c != null } }
            .onFailure { throw AssertionError("$text not in ${Host.texts(통)}; toast ${ShadowToast.getTextOfLatestToast()}") }
        return c!!
    }

    private fun AdminActivity.press(cardText: String, button: String) = Host.find(card(cardText), button)!!.performClick()

    /** Members tab, search, and the member's action menu. */
    private fun AdminActivity.menu(phone: String, name: String, item: String?) {
        tab("회원")
        // The search field is the first child of 통 once the members tab has drawn.
        Host.until { 통.childCount > 0 && 통.getChildAt(0) is EditText }
        (통.getChildAt(0) as EditText).setText(phone); Host.find(통, "찾기")!!.performClick()
        card(name).performClick()
        // Tapping a member card opens an AlertDialog of actions. A null item leaves that dialog
        // open so the caller can inspect it.
        val s = shadowOf(dialog() as AlertDialog)
        if (item != null) s.clickOnItem(s.items.indexOfFirst { it == item })
    }

    private fun dialog() = ShadowDialog.getLatestDialog()

    /**
     * Collects EditTexts depth-first in layout order. fill and the tests index fields by this
     * order, for example edits()[5] in the order edit dialog.
     */
    private fun edits(v: View = dialog().window!!.decorView): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The latest dialog may be a platform AlertDialog or an AppCompat one. After the click the
     * main looper is idled so the work the click posted runs.
     */
    private fun button(which: Int) = when (val d = dialog()) {
        is AlertDialog -> d.getButton(which)
        else -> (d as androidx.appcompat.app.AlertDialog).getButton(which)
    }.performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Pairs fields with values in order. zip drops whichever side is longer, so extra fields keep
     * their text; then the positive button is pressed.
     */
    private fun fill(vararg v: String) { edits().zip(v).forEach { (e, s) -> e.setText(s) }; button(BUTTON_POSITIVE) }

    /**
     * An 8×8 image encoded as PNG bytes, used for uploads and picked files.
     */
    private fun png() = ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(8, 8, 1), "png", it) }.toByteArray()

    /**
     * Polls until the latest toast contains s. On timeout it fails with the toast last shown.
     */
    private fun toastSays(s: String) = runCatching { Host.until { ShadowToast.getTextOfLatestToast()?.toString()?.contains(s) == true } }
        .onFailure { throw AssertionError("toast: " + ShadowToast.getTextOfLatestToast()) }

    /**
     * The click goes to the parent of the drawer label. After 300 ms of looper time, the next
     * started activity must be AdminActivity.
     */
    @Test fun openedFromTheDrawerRowOfAnOperator() {
        Host.signIn(Host.ADMIN, "운영자")
        val m = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = m.findViewById<ViewGroup>(R.id.drawerMenu)
        Host.until { Host.find(menu, "운영자") != null }
        (Host.find(menu, "운영자")!!.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(AdminActivity::class.java.name, shadowOf(m).nextStartedActivity.component!!.className)
    }

    @Test fun pendingSignUpsListed() {
        waiting(member("01040000101", "대기갑", JSONObject().put("상호", "갑크레인")))
        val t = Host.texts(open().card("대기갑"))
        // The join line must show the dashed phone, a date and time to the minute, and 가입.
        assertTrue(t.toString(), t.any { "상호 갑크레인" in it } && t.any { Regex("010-4000-0101 · \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d 가입").matches(it) })
    }

    @Test fun approveMember() {
        waiting(member("01040000102", "승인을"))
        val a = open()
        a.press("승인을", "승인"); button(BUTTON_POSITIVE)
        toastSays("승인했습니다")
        // The confirm dialog's positive button must leave approved at 1.
        assertEquals(1, row("01040000102").getInt("approved"))
    }

    @Test fun viewBizPhoto() {
        val id = member("01040000103", "사진병")
        // The upload and the profile post run under the member's session; only afterwards is the
        // member put on the waiting list.
        Host.http("POST", "/api/me/profile", JSONObject().put("biz_photo", runBlocking { Api.upload(png()) }))
        waiting(id)
        open().press("사진병", "사업자등록증")
        // Waits for a shown dialog that is not an AlertDialog, whose content view must be an
        // ImageView.
        Host.until { dialog()?.isShowing == true && dialog() !is AlertDialog }
        assertTrue(dialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is ImageView)
    }

    @Test fun callApplicantBusiness() {
        waiting(member("01040000104", "업체정", JSONObject().put("상호", "정크레인").put("번호", "0212345678")))
        val a = open()
        a.press("업체정", "업체 전화"); button(BUTTON_NEUTRAL)
        val i = shadowOf(a).nextStartedActivity
        // The neutral button of the business call dialog dials the business number from the
        // profile, not the member's phone.
        assertEquals(Intent.ACTION_DIAL, i.action); assertEquals("tel:0212345678", i.dataString)
    }

    @Test fun memberSearchFlagsSuspendedAndWaiting() {
        val ban = member("01040000105", "찾기무")
        waiting(member("01040000106", "찾기기"))
        // A 3-day ban through the API, so the search shows the suspended flag.
        asAdmin("POST", "/api/admin/ban", JSONObject().put("member", ban).put("days", 3).put("note", "x"))
        val a = open("회원")
        Host.until { a.통.childCount > 0 && a.통.getChildAt(0) is EditText }
        (a.통.getChildAt(0) as EditText).setText("찾기"); Host.find(a.통, "찾기")!!.performClick()
        assertTrue(Host.texts(a.card("찾기무")).any { "[정지]" in it })
        assertTrue(Host.texts(a.card("찾기기")).any { "[승인 대기]" in it })
    }

    @Test fun memberDetailMenu() {
        waiting(member("01040000107", "메뉴경"))
        val a = open()
        a.menu("01040000107", "메뉴경", null)
        // The action menu for a waiting member; any change in the items or their order fails here.
        assertEquals(listOf("승인", "포인트 넣기·빼기", "우선배차권", "정지", "로그인 코드", "전화", "문의 방", "사업자등록증"),
            shadowOf(dialog() as AlertDialog).items.map { it.toString() })
    }

    @Test fun suspendMember() {
        member("01040000108", "정지신")
        open().menu("01040000108", "정지신", "정지")
        fill("7", "지각")
        // Seven days are entered. The check allows a day of slack by expecting ban_until beyond
        // now + 6 × 86400 s.
        Host.until { row("01040000108").getLong("ban_until") > System.currentTimeMillis() / 1000 + 6 * 86400 }
        assertEquals("지각", row("01040000108").getString("ban_note"))
    }

    @Test fun unsuspendMember() {
        val id = member("01040000109", "풀기임")
        asAdmin("POST", "/api/admin/ban", JSONObject().put("member", id).put("days", 3).put("note", "x"))
        // For a banned member the menu offers 정지 풀기, and confirming it must reset ban_until to 0.
        open().menu("01040000109", "풀기임", "정지 풀기")
        button(BUTTON_POSITIVE)
        Host.until { row("01040000109").getLong("ban_until") == 0L }
    }

    @Test fun adjustPoints() {
        member("01040000110", "점수계")
        open().menu("01040000110", "점수계", "포인트 넣기·빼기")
        fill("5000", "보상")
        // Polls the balance until the 5000 added shows up.
        Host.until { row("01040000110").getInt("balance") == 5000 }
    }

    @Test fun setPriorityTickets() {
        member("01040000111", "우선갑")
        open().menu("01040000111", "우선갑", "우선배차권")
        fill("3", "행사")
        // The toast reports the new ticket count, and the row must hold the same number.
        toastSays("지금 3장")
        assertEquals(3, row("01040000111").getInt("우선배차권"))
    }

    @Test fun issueLoginCode() {
        member("01040000112", "코드을")
        open().menu("01040000112", "코드을", "로그인 코드")
        button(BUTTON_POSITIVE)
        // Returns false instead of throwing while the latest dialog is not an AlertDialog, and
        // waits for a title starting with 코드.
        Host.until { shadowOf(dialog() as? AlertDialog ?: return@until false).title?.startsWith("코드") == true }
        val s = shadowOf(dialog() as AlertDialog)
        // The title is 코드, two spaces, then the code Host.backend last issued for this phone.
        assertEquals("코드  " + Host.backend.lastCode("01040000112"), s.title)
        // The message must carry the dashed phone and the 10분 lifetime.
        assertTrue(s.message.toString(), "010-4000-0112" in s.message && "10분" in s.message)
    }

    @Test fun callMember() {
        member("01040000113", "전화병")
        val a = open()
        a.menu("01040000113", "전화병", "전화")
        button(BUTTON_NEUTRAL)
        // Calling the member dials the undashed phone.
        assertEquals("tel:01040000113", shadowOf(a).nextStartedActivity.dataString)
    }

    @Test fun openInquiryRoom() {
        val id = member("01040000114", "문의정")
        val a = open()
        a.menu("01040000114", "문의정", "문의 방")
        val i = shadowOf(a).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, i.component!!.className)
        // The inquiry room opens ChatActivity with the member id as helpMember and the member's
        // name as title.
        assertEquals(id, i.getIntExtra("helpMember", 0)); assertEquals("문의정", i.getStringExtra("title"))
    }

    @Test fun inquiryThreads() {
        member("01040000115", "문의무")
        // Posted while the member is still signed in, so the thread belongs to that member.
        Host.http("POST", "/api/help", JSONObject().put("text", "앱이 멈춰요").put("photo", ""))
        val a = open("문의")
        assertTrue(Host.texts(a.card("문의무")).toString(), Host.texts(a.card("문의무")).any { "새 글" in it })
    }

    @Test fun acceptCharge() {
        member("01040000116", "충전기")
        Host.http("POST", "/api/wallet/charge-request", JSONObject().put("amount", 50000).put("입금자", "입금기"))
        // The charge card is found by its 입금자 line, and its dialog prefills the requested 50000.
        open("충전").press("입금자 입금기", "넣기")
        assertEquals("50000", edits()[0].text.toString())
        // The balance ends at 100000 rather than 50000, so the 10만 chip's value is what gets
        // credited.
        Host.find(dialog().window!!.decorView, "10만")!!.performClick(); button(BUTTON_POSITIVE)
        Host.until { row("01040000116").getInt("balance") == 100000 }
    }

    @Test fun refuseCharge() {
        member("01040000117", "충전경")
        Host.http("POST", "/api/wallet/charge-request", JSONObject().put("amount", 30000).put("입금자", "입금경"))
        open("충전").press("입금자 입금경", "넣기")
        // The neutral button refuses the charge and opens a reason prompt, which fill answers and
        // confirms.
        button(BUTTON_NEUTRAL); fill("입금 없음")
        // A refused request leaves the charges list, and the balance stays 0.
        Host.until { Host.http("GET", "/api/admin/charges").getJSONArray("items").toString().let { "입금경" !in it } }
        assertEquals(0, row("01040000117").getInt("balance"))
    }

    @Test fun showAllChargesIncludesDoneOnes() {
        member("01040000124", "충전모두")
        Host.http("POST", "/api/wallet/charge-request", JSONObject().put("amount", 20000).put("입금자", "입금모두"))
        // Finds the request id by 입금자 and marks it credited through the API before the tab opens.
        val cid = asAdmin("GET", "/api/admin/charges").getJSONArray("items").let { l -> (0 until l.length()).map { l.getJSONObject(it) }.first { it.getString("입금자") == "입금모두" }.getInt("id") }
        Host.http("POST", "/api/admin/charges", JSONObject().put("id", cid).put("넣을까", true).put("amount", 20000))
        val a = open("충전")
        // 다 보기 on the header card must also list the done request, shown with a 넣었음 line.
        a.press("충전 신청", "다 보기")
        assertTrue(Host.texts(a.card("입금자 입금모두")).any { it.startsWith("넣었음") })
    }

    private fun withdrawal(phone: String, name: String) {
        val id = member(phone, name)
        // 30000 is credited first so the 20000 withdrawal can be asked for. The member signs in
        // again because asAdmin switched the session.
        asAdmin("POST", "/api/admin/point", JSONObject().put("member", id).put("amount", 30000).put("note", ""))
        Host.signIn(phone, name)
        Host.http("POST", "/api/wallet/withdraw", JSONObject().put("amount", 20000).put("bank", "국민").put("account", "123-45").put("holder", name))
    }

    @Test fun copyWithdrawalAccount() {
        withdrawal("01040000118", "출금신")
        val a = open("출금")
        a.press("출금신", "계좌 복사")
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // Copying puts the bank and the account joined by one space on the clipboard.
        assertEquals("국민 123-45", clip.getItemAt(0).text.toString())
    }

    @Test fun markWithdrawalSent() {
        withdrawal("01040000119", "출금임")
        val a = open("출금")
        a.press("출금임", "보냈음"); button(BUTTON_POSITIVE)
        // A withdrawal marked sent must leave the admin withdraws list.
        Host.until { "출금임" !in Host.http("GET", "/api/admin/withdraws").getJSONArray("items").toString() }
    }

    @Test fun showAllWithdrawalsIncludesSentOnes() {
        withdrawal("01040000125", "출금모두")
        val wid = asAdmin("GET", "/api/admin/withdraws").getJSONArray("items").let { l -> (0 until l.length()).map { l.getJSONObject(it) }.first { it.getString("name") == "출금모두" }.getInt("id") }
        Host.http("POST", "/api/admin/withdraw/paid", JSONObject().put("wallet_id", wid))
        val a = open("출금")
        a.press("출금 신청", "다 보기")
        // With 다 보기, the sent withdrawal's card shows a 500원 fee line and a separate 보냈음 line.
        assertTrue(Host.texts(a.card("출금모두")).any { it.startsWith("수수료 500원") && "\n보냈음" in it })
    }

    private fun order(addr: String): Int {
        member("01040000120", "발주계")
        // Orders are posted by one fixed member and set one day ahead. The returned id lets tests
        // read the order back.
        return Host.http("POST", "/api/order", JSONObject().put("ton", "5t").put("unit", "half").put("price", 250000).put("region", "서울")
            .put("addr", addr).put("work_ts", System.currentTimeMillis() / 1000 + 86400)).getInt("id")
    }

    @Test fun editOrder() {
        val id = order("서울 강남구 역삼동 16")
        open("오더").press("서울 강남구 역삼동 16", "고치기")
        // In the order edit dialog, edits()[0] is the address and edits()[5] the status.
        edits()[0].setText("서울 강남구 역삼동 61"); edits()[5].setText("canceled"); button(BUTTON_POSITIVE)
        Host.until { Host.http("GET", "/api/order/$id").getString("addr") == "서울 강남구 역삼동 61" }
        assertEquals("canceled", Host.http("GET", "/api/order/$id").getString("status"))
    }

    @Test fun orderEditWithAnUnknownStatusIsRefused() {
        val id = order("서울 강남구 역삼동 19")
        open("오더").press("서울 강남구 역삼동 19", "고치기")
        edits()[5].setText("paused"); button(BUTTON_POSITIVE)
        toastSays("모르는 상태입니다")
        // An unknown status is refused with a toast, and the order stays open.
        assertEquals("open", Host.http("GET", "/api/order/$id").getString("status"))
    }

    @Test fun orderFilterToday() {
        order("서울 강남구 역삼동 18")
        val a = open("오더")
        // Waits for the card first so the filter applies to a loaded list. The order set for
        // tomorrow must vanish under 오늘 것.
        a.card("서울 강남구 역삼동 18"); Host.find(a.통, "오늘 것")!!.performClick()
        Host.until { Host.texts(a.통).none { "역삼동 18" in it } && Host.texts(a.통).contains("오늘 것") }
    }

    @Test fun writeNotice() {
        open("공지").press("새 공지 올리기", "올리기")
        (edits()[1].parent as ViewGroup).let { box -> (0 until box.childCount).map { box.getChildAt(it) }.filterIsInstance<CheckBox>()[0].isChecked = true }
        fill("점검 안내 h4", "밤 12시")
        // open is called again so the notice tab loads fresh.
        assertTrue(Host.texts(open("공지").card("점검 안내 h4")).contains("[고정] 점검 안내 h4"))
        assertTrue("점검 안내 h4" in Host.http("GET", "/api/notices").toString())
    }

    @Test fun noticePopupPhotoPickedAndUploaded() {
        val a = open("공지")
        a.press("새 공지 올리기", "올리기")
        val box = dialog().window!!.decorView
        Host.find(box, "팝업 사진 고르기 · 안 고르면 글로 뜹니다")!!.performClick()
        // Picking a popup photo starts ACTION_GET_CONTENT. The result is fed back with a temp PNG
        // file's uri.
        val go = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, go.action)
        val f = File.createTempFile("pop", ".png").apply { writeBytes(png()) }
        shadowOf(a).receiveResult(go, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        Host.until { Host.find(box, "사진을 넣었습니다 · 사진만 크게 뜹니다") != null }
        fill("팝업 공지 h4", "b")
        Host.until { "팝업 공지 h4" in Host.http("GET", "/api/notices").toString() }
        // The saved notice must carry a 사진 value that begins with p_.
        assertTrue(Host.http("GET", "/api/notices").getJSONArray("notices").toString().contains("\"사진\":\"p_"))
    }

    @Test fun deleteNotice() {
        asAdmin("POST", "/api/admin/notice", JSONObject().put("title", "지울 공지 h4").put("body", "b").put("pinned", 0))
        open("공지").press("지울 공지 h4", "지우기"); button(BUTTON_POSITIVE)
        Host.until { "지울 공지 h4" !in Host.http("GET", "/api/notices").toString() }
    }

    @Test fun addOperatorAndFixedOneStays() {
        val a = open("운영자")
        // The card showing this number offers no 빼기 button.
        assertNull(Host.find(a.card("010-0000-0001"), "빼기"))
        a.press("운영자 넣기", "넣기"); fill("01040000121", "부운영")
        Host.until { "01040000121" in Host.http("GET", "/api/admin/ops").toString() }
        // card throws if the new operator's card never appears.
        a.card("부운영")
    }

    @Test fun removeOperator() {
        asAdmin("POST", "/api/admin/ops/add", JSONObject().put("phone", "01040000122").put("name", "뺄운영"))
        open("운영자").press("뺄운영", "빼기"); button(BUTTON_POSITIVE)
        Host.until { "01040000122" !in Host.http("GET", "/api/admin/ops").toString() }
    }

    @Test fun actionLog() {
        val id = member("01040000123", "기록신")
        asAdmin("POST", "/api/admin/point", JSONObject().put("member", id).put("amount", 1000).put("note", "로그확인"))
        val c = open("기록").card("로그확인")
        // The log card must name the target member and hold the exact text point.
        assertTrue(Host.texts(c).toString(), Host.texts(c).any { "대상 기록신" in it } && Host.texts(c).contains("point"))
    }

    @Test fun ledgerAudit() {
        open("장부 확인")
        Host.until { dialog() is AlertDialog && dialog().isShowing }
        // The ledger check reports through an AlertDialog title.
        assertEquals("장부가 맞습니다", shadowOf(dialog() as AlertDialog).title)
    }
    @Test fun nonOperatorIsRefusedWithTheServersWord() {
        Host.signIn("01040000130", "일반무")
        Robolectric.buildActivity(AdminActivity::class.java).setup()
        // A plain member opening the screen gets the refusal as a toast.
        toastSays("운영자만 쓸 수 있습니다")
    }

    @Test fun suspendWithoutDaysSendsNothing() {
        member("01040000131", "날수기")
        open().menu("01040000131", "날수기", "정지")
        fill("", "까닭")
        toastSays("며칠인지 적어 주세요")
        // Empty days are caught before anything is sent, so ban_until stays 0.
        assertEquals(0L, row("01040000131").getLong("ban_until"))
    }

    @Test fun priorityZeroClearsAllTickets() {
        val id = member("01040000132", "영장경")
        // Starts with 2 tickets, so setting 0 shows the tickets are cleared rather than left as
        // they were.
        asAdmin("POST", "/api/admin/priority", JSONObject().put("member", id).put("n", 2).put("note", ""))
        open().menu("01040000132", "영장경", "우선배차권")
        fill("0")
        toastSays("지금 0장")
        assertEquals(0, row("01040000132").getInt("우선배차권"))
    }

    @Test fun pointTakenBelowZeroShowsTheRefusal() {
        member("01040000133", "빼기신")
        open().menu("01040000133", "빼기신", "포인트 넣기·빼기")
        fill("-5000", "x")
        toastSays("금액을 확인하세요")
        // A negative amount on a zero balance is refused with a toast, and the balance stays 0.
        assertEquals(0, row("01040000133").getInt("balance"))
    }

    @Test fun bizPhotoMissingOrUnreadableIsSaid() {
        member("01040000134", "없는임")
        open().menu("01040000134", "없는임", "사업자등록증")
        toastSays("아직 사업자등록증을 안 올렸습니다")
        // A stored photo name that opens nothing gives a different toast from having no photo at
        // all.
        waiting(member("01040000135", "깨진계", JSONObject().put("biz_photo", "p_none.jpg")))
        open().press("깨진계", "사업자등록증")
        toastSays("사진을 열지 못했습니다")
    }

    @Test fun orderEditWithoutChangeSendsNothing() {
        order("서울 강남구 역삼동 17")
        open("오더").press("서울 강남구 역삼동 17", "고치기")
        button(BUTTON_POSITIVE)
        // Confirming the dialog with no field changed only shows a toast.
        toastSays("바뀐 것이 없습니다")
    }

    @Test fun switchingTabsWhileOneLoadsKeepsTheServer() {
        Host.signIn(Host.ADMIN, "운영자")
        // the stand-in holds the first tab's answer until the tab has been switched
        val a = synchronized(Host.backend) { Robolectric.buildActivity(AdminActivity::class.java).setup().get().also { it.tab("회원") } }
        // After the switch the members tab must still draw its search card, and the operators tab
        // must then show its own header card.
        a.card("찾기"); a.tab("운영자")
        a.card("운영자 넣기")
    }
}
