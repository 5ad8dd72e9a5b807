/*
 * Tests the posting wizard in `PostActivity`. Each tile in `b.tiles` stands for one step, in the
 * order of `steps`, and opens a sheet dialog; confirming a sheet moves on to the next one. Helpers
 * find text in the newest dialog and click its nearest clickable ancestor. Results are read from
 * the tile's second line, the summary text, or the posted order fetched back through `Host.http`.
 * Other tests cover address lookup, a canceled lookup, grade requotes, bans, per-day edits and
 * drafts.
 */
package kr.milarix.app

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import android.widget.NumberPicker
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PostActivityTest {
    /**
     * Returns the newest dialog of any type; callers cast it to `AlertDialog` only where a list or
     * a button is needed.
     */
    private fun dlg(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Collects every view of class c in the tree, depth first, the root included.
     */
    private fun <T : View> all(v: View, c: Class<T>): List<T> =
        (if (c.isInstance(v)) listOf(c.cast(v)) else emptyList()) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), c) } else emptyList()

    /** Taps the view in the open dialog whose first line is this (chips carry a second line). */
    private fun pick(text: String) {
        Host.until { dlg().isShowing }
        // Only views on screen are matched, and only by their first line, so chips carrying a
        // second line still match their label.
        val v = all(dlg().window!!.decorView, TextView::class.java).firstOrNull { it.isShown && it.text.lines()[0] == text }
        var p: View? = checkNotNull(v) { "no \"$text\" in ${Host.texts(dlg().window!!.decorView)}" }
        // Walks up from the text to the first clickable ancestor, since the label may sit inside a
        // clickable container; the checks report every text in the dialog when nothing matches.
        while (p != null && !p.isClickable) p = p.parent as? View
        checkNotNull(p) { "$text not clickable in ${Host.texts(dlg().window!!.decorView)}" }.performClick()
        Host.until { true }
    }

    /**
     * Index i counts `EditText`s in tree order; the monthly fee test uses index 1 for the second
     * field.
     */
    private fun field(i: Int = 0) = all(dlg().window!!.decorView, EditText::class.java)[i]

    /**
     * Advances the main looper by 300 ms so work posted with a delay up to that long runs.
     */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    /** Taps the row of the open list dialog that holds this text. */
    private fun item(text: String) {
        val lv = (dlg() as AlertDialog).listView
        // Matches by substring of the item's `toString`, unlike an exact match, so rows with extra
        // text still match.
        lv.performItemClick(null, (0 until lv.adapter.count).first { text in lv.adapter.getItem(it).toString() }, 0)
        Host.until { true }
    }

    /**
     * Must follow the tiles' child order, because `tile` maps a step name to its child index.
     */
    private val steps = listOf("ton", "unit", "when", "addr", "body", "floor", "price", "pay", "fee")
    private fun tile(a: PostActivity, k: String) = a.b.tiles.getChildAt(steps.indexOf(k)) as TextView
    /**
     * Tile text is a label line and then a value line; this reads the value.
     */
    private fun value(a: PostActivity, k: String) = tile(a, k).text.lines()[1]

    /** Closes the first sheet and opens the tile of step k. */
    private fun open(a: PostActivity, k: String) {
        // Dismisses whatever sheet is open, usually the one shown on start, before opening the
        // chosen step.
        dlg().dismiss(); tile(a, k).performClick(); Host.until { dlg().isShowing }
    }

    private fun ok() { (dlg() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); Host.until { true } }

    private fun start(phone: String): PostActivity {
        Host.signIn(phone)
        // The activity opens its first sheet on start, so callers may use `pick` at once.
        return Robolectric.buildActivity(PostActivity::class.java).setup().get().also { Host.until { dlg().isShowing } }
    }

    /** ton → unit(하루) → when(내일 08:00) → addr → body → floor → price(quote) → pay → fee */
    private fun wizard(a: PostActivity, days: Int = 1, urgent: Boolean = false) {
        // Each confirm opens the next step's sheet, so the picks must follow the order of `steps`;
        // an urgent post skips the when sheet.
        pick("5톤"); pick("확인")
        pick("하루"); field().setText("$days"); ok()
        if (!urgent) { pick("내일"); pick("08:00"); pick("확인") }
        Host.until { dlg().isShowing && "현장 주소" in Host.texts(dlg().window!!.decorView) }
        field().setText("경기 수원 팔달구 인계동 1-2"); pick("확인")
        // Waits until the lookup has set `pickedRegion` and the body sheet is open before going
        // on.
        Host.until { a.pickedRegion.isNotEmpty() && "무슨 작업인가요" in Host.texts(dlg().window!!.decorView) }
        pick("간판"); pick("확인")
        pick("1~3층")
        // The price sheet fills its field with a quote; confirming before that would leave the
        // price empty.
        Host.until { field().text.isNotEmpty() }
        pick("확인")
        pick("직수")
        pick("받기")
    }

    @Test fun postsTheWholeWizardAndOpensTheNewOrder() {
        val a = start("01020010001")
        wizard(a)
        a.b.memoBox.setText("전화 먼저 주세요")
        later(); Host.until { "작업고" in a.b.summary.text }
        assertEquals("오더 올리기", a.b.submit.text.toString())
        // The summary shows the order fee and, for floors 1~3, the lift height needed.
        assertTrue(a.b.summary.text.toString(), "오더비 ${Fmt.won(60000)}" in a.b.summary.text)
        assertTrue(a.b.summary.text.toString(), "3층 → 작업고 9.0m 필요" in a.b.summary.text)
        a.b.submit.performClick()
        Host.until { a.isFinishing }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, next.component?.className)
        val o = Host.http("GET", "/api/order/${next.getIntExtra("id", 0)}")
        assertEquals("5t", o.getString("ton"))
        assertEquals("day", o.getString("unit"))
        // With no grade chip the 5-ton day quote is 400000, the same quote the grade test sees as
        // "40".
        assertEquals(400000, o.getInt("price"))
        assertEquals(60000, o.getInt("fee"))
        assertEquals("수원", o.getString("city"))
        assertEquals("간판", o.getString("body"))
        assertEquals("direct", o.getString("pay"))
        assertEquals("전화 먼저 주세요", o.getString("memo"))
        // The "내일" and "08:00" picks end up in work_at.
        assertTrue(o.toString(), o.getString("work_at").endsWith("08:00"))
    }

    @Test fun withOwnerPickThePostedOrderTakesTwoApplicantsAndTheOwnerPicksOne() = Host.withOptions {
        val a = start("01020010009")
        wizard(a)
        later(); Host.until { "작업고" in a.b.summary.text }
        a.b.submit.performClick()
        Host.until { a.isFinishing }
        val id = shadowOf(a).nextStartedActivity.getIntExtra("id", 0)
        val drivers = listOf("01020010010", "01020010011").map { p ->
            Host.signIn(p).also {
                Host.http("POST", "/api/wallet/charge", JSONObject().put("amount", 100000))
                // Both drivers charge and apply with an offer of 450000, so the owner's list shows
                // two applicants with that offer.
                Host.http("POST", "/api/order/$id/apply", JSONObject().put("offer", 450000))
            }
        }
        Host.signIn("01020010009")
        val o = Robolectric.buildActivity(OrderActivity::class.java, Intent(Host.app, OrderActivity::class.java).putExtra("id", id)).setup().get()
        Host.until { Host.shows(o, "지원한 분 2명 · 눌러서 맡기기") && Host.shows(o, "제안 ${Fmt.won(450000)}") }
        // The second applicant row is clicked and confirmed, and the taker must become
        // `drivers[1]`.
        o.b.applicants.getChildAt(1).performClick()
        ok()
        Host.until { Host.http("GET", "/api/order/$id").optInt("taker") == drivers[1] }
    }

    @Test fun addressSuggestionsShowSixAndFillTheRegion() {
        val a = start("01020010002")
        open(a, "addr")
        field().setText("경기")
        later(); Host.until { "누르면 지역이 정해집니다" in Host.texts(dlg().window!!.decorView).joinToString() }
        // "경기" yields six suggestions starting with "경기 "; "수원" narrows them to one, and picking
        // it fills the field.
        assertEquals(6, Host.texts(dlg().window!!.decorView).count { it.startsWith("경기 ") })
        field().setText("수원")
        later(); Host.until { Host.texts(dlg().window!!.decorView).count { it.startsWith("경기 ") } == 1 }
        pick("경기 수원")
        assertEquals("경기 수원", field().text.toString())
        pick("확인")
        // The tile shows the typed address, then the chosen region.
        assertEquals("경기 수원 · 경기 수원", value(a, "addr"))
    }

    @Test fun unfoundAddressOffersPlacesThenTheRegionList() {
        val a = start("01020010003")
        open(a, "addr")
        field().setText("인천"); pick("확인")
        Host.until { dlg() is AlertDialog && dlg().isShowing }
        // An address that is not found opens a list of places; choosing one sets both address and
        // region.
        item("인천 연수")
        assertEquals("인천 연수 · 인천 연수", value(a, "addr"))
        tile(a, "addr").performClick(); Host.until { dlg().isShowing }
        field().setText("구월동 1-1 인천"); pick("확인")
        Host.until { dlg() is AlertDialog && dlg().isShowing }
        item("여기 없어요")
        // "여기 없어요" leads to a region list of more than ten rows, and the picked region is appended
        // after the typed address.
        Host.until { dlg().isShowing && (dlg() as AlertDialog).listView.adapter.count > 10 }
        item("계양")
        assertTrue(value(a, "addr"), value(a, "addr").startsWith("구월동 1-1 인천 · ") && value(a, "addr").endsWith("계양"))
    }

    @Test fun aLookupLeftMidwayOpensNoPicker() {
        val a = start("01020010012")
        val shown = dlg()
        runBlocking {
            // `UNDISPATCHED` starts the lookup at once on this thread; cancelling and joining it
            // before it finishes must leave the first sheet as the newest dialog, so no picker
            // opened.
            val j = launch(start = CoroutineStart.UNDISPATCHED) { RegionLookup.lookUp(a, "구월동 1-1 인천") }
            j.cancelAndJoin()
        }
        Thread.sleep(500); Host.until { true }
        assertTrue(ShadowDialog.getLatestDialog() === shown)
    }

    @Test fun severalTonsAreJoinedAndPrevNextMove() {
        val a = start("01020010004")
        pick("5톤"); pick("8톤"); pick("확인")
        // Several tons are joined with ", ".
        assertEquals("5톤, 8톤", value(a, "ton"))
        dlg().dismiss(); a.b.prev.performClick(); Host.until { dlg().isShowing }
        assertTrue("차종" in Host.texts(dlg().window!!.decorView))
        // With the form unfinished, prev reopens the ton sheet and submit opens the unit sheet.
        dlg().dismiss(); a.b.submit.performClick(); Host.until { dlg().isShowing }
        assertTrue("작업 단위" in Host.texts(dlg().window!!.decorView))
    }

    @Test fun unitAsksDaysOrHours() {
        val a = start("01020010005")
        open(a, "unit")
        pick("하루"); field().setText("3"); ok()
        // The count field is read as days for 하루 and as hours for 1시간.
        assertEquals("하루 · 3일", value(a, "unit"))
        open(a, "unit")
        pick("1시간"); field().setText("4"); ok()
        assertEquals("1시간 · 4시간", value(a, "unit"))
    }

    @Test fun customArrivalTimeFromTheWheel() {
        val a = start("01020010006")
        open(a, "when")
        val sheet = dlg()
        pick("모레"); pick("직접 입력")
        val (ampm, hour, minute) = all(dlg().window!!.decorView, NumberPicker::class.java)
        // Destructures the three wheels in tree order; the assertion expects these values to give
        // 14:30.
        ampm.value = 1; hour.value = 2; minute.value = 3
        ok()
        // The wheel dialog is now the newest, so the confirm button is found in the sheet kept in
        // `sheet`.
        all(sheet.window!!.decorView, TextView::class.java).first { it.text == "확인" }.performClick()
        Host.until { true }
        assertTrue(value(a, "when"), value(a, "when").endsWith(" 14:30"))
    }

    @Test fun customFloorNumberIsAsked() {
        val a = start("01020010007")
        open(a, "floor")
        pick("직접 입력"); field().setText("7"); ok()
        // A custom floor entry is shown as "7층".
        assertEquals("7층", value(a, "floor"))
    }

    @Test fun gradeChipRequotesAndLowPriceIsRefused() {
        val a = start("01020010008")
        pick("5톤"); pick("확인")
        pick("하루"); field().setText("1"); ok()
        later(); Host.until { "시세 · 5톤 · 하루" in a.b.summary.text }
        open(a, "price")
        Host.until { field().text.toString() == "40" }
        // The grade chip requotes the price from "40" to "28", in units of ten thousand won.
        pick(Fmt.gradeOf("old", "day"))
        Host.until { field().text.toString() == "28" }
        field().setText("20")
        val t = Host.texts(dlg().window!!.decorView)
        // Typing "20" is below the requoted 280000, so the sheet warns about the minimum and shows
        // the grade's fee rate; confirming is refused with a toast, and the tile stays unset.
        assertTrue(t.toString(), "${Fmt.won(280000)} 아래로는 올릴 수 없습니다" in t)
        assertTrue(t.toString(), "${Fmt.gradeOf("old", "day")} · 오더비 5%" in t)
        pick("확인")
        assertEquals("${Fmt.won(280000)} 아래로는 올릴 수 없습니다", ShadowToast.getTextOfLatestToast())
        assertEquals("눌러서 정하기", value(a, "price"))
    }

    @Test fun monthlyFeeOverTheCapTurnsRed() {
        val a = start("01020010015")
        pick("5톤"); pick("확인")
        pick("월대")
        open(a, "price")
        Host.until { field().text.toString() == "625" }
        // The monthly quote is "625", that is 6,250,000 won, so the fee cap is 10% of that,
        // 625,000; typing "70", that is 700,000, in the second field exceeds it and brings up the
        // cap message.
        field(1).setText("70")
        assertTrue(Host.texts(dlg().window!!.decorView).toString(),
            "소개비는 한 달 금액의 10%, ${Fmt.won(625000)}까지 받습니다 · 넘는 몫은 빠집니다" in Host.texts(dlg().window!!.decorView))
    }

    @Test fun noFeeIsShownAs무콜() {
        val a = start("01020010009")
        open(a, "fee")
        pick("무콜")
        // Choosing no fee shows as "무콜 (안 받음)".
        assertEquals("무콜 (안 받음)", value(a, "fee"))
    }

    @Test fun memoSheetFillsTheMemoBox() {
        val a = start("01020010010")
        dlg().dismiss()
        a.b.memoTitle.performClick(); Host.until { dlg().isShowing }
        // The memo sheet writes its text into `memoBox`.
        field().setText("주차 통제 필요"); pick("확인")
        assertEquals("주차 통제 필요", a.b.memoBox.text.toString())
    }

    @Test fun urgentTabPostsForNow() {
        val a = start("01020010011")
        a.b.tabUrgent.performClick()
        assertEquals("지금 바로 (긴급)", value(a, "when"))
        a.b.tabNormal.performClick()
        // Going back to the normal tab clears the when value.
        assertEquals("눌러서 정하기", value(a, "when"))
        a.b.tabUrgent.performClick()
        wizard(a, urgent = true)
        a.b.submit.performClick()
        Host.until { a.isFinishing }
        val o = Host.http("GET", "/api/order/${shadowOf(a).nextStartedActivity.getIntExtra("id", 0)}")
        assertEquals(1, o.getInt("urgent"))
        // An urgent post sets urgent to 1 and starts 1700 to 1800 seconds after `Api.지금()`.
        assertTrue(o.toString(), o.getLong("work_ts") - Api.지금() in 1700..1800)
    }

    @Test fun bannedMemberIsWarnedAndRefused() {
        val id = Host.signIn("01020010012")
        Host.signIn(Host.ADMIN, "운영자")
        // The ban is applied through the admin API before the member opens the wizard, so the
        // warning shows on start.
        Host.http("POST", "/api/admin/ban", JSONObject().put("member", id).put("days", 1))
        val a = start("01020010012")
        Host.until { a.b.warnPlan.isShown }
        assertTrue(a.b.warnPlan.text.startsWith("이용이 멈춰"))
        wizard(a)
        a.b.submit.performClick()
        // The test waits for submit to be enabled again before checking the toast, and expects the
        // activity to stay open.
        Host.until { a.b.submit.isEnabled }
        assertEquals("오더를 올릴 수 없습니다", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
    }

    @Test fun perDayEditChangesOnlyThatDay() {
        val a = start("01020010013")
        wizard(a, days = 2)
        assertEquals(2, a.b.daysBox.childCount)
        a.b.daysBox.getChildAt(1).performClick(); Host.until { dlg().isShowing }
        pick("반나절"); later(); Host.until { true }
        field().setText("30"); pick("확인")
        // Editing day 2 marks its row with "고침"; after posting, day 2 is half at 300000, and day 1
        // keeps the 400000 quote.
        assertTrue((a.b.daysBox.getChildAt(1) as TextView).text.endsWith("고침"))
        a.b.submit.performClick()
        Host.until { a.isFinishing }
        val id = shadowOf(a).nextStartedActivity.getIntExtra("id", 0)
        Host.until { Host.http("GET", "/api/order/$id").getJSONArray("날들").getJSONObject(1).getInt("price") == 300000 }
        val d = Host.http("GET", "/api/order/$id").getJSONArray("날들")
        assertEquals("half", d.getJSONObject(1).getString("unit"))
        assertEquals(400000, d.getJSONObject(0).getInt("price"))
    }

    @Test fun draftsAreKeptNewestFirstAndLoadBack() {
        var a = start("01020010014")
        pick("5톤"); pick("확인"); dlg().dismiss()
        a.b.draft.performClick()
        a = Robolectric.buildActivity(PostActivity::class.java).setup().get()
        Host.until { dlg().isShowing && "임시 저장한 오더가 있습니다" in Host.texts(dlg().window!!.decorView) }
        (dlg() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); Host.until { dlg().isShowing }
        pick("8톤"); pick("확인"); dlg().dismiss()
        a.b.draft.performClick()
        a = Robolectric.buildActivity(PostActivity::class.java).setup().get()
        Host.until { dlg().isShowing && "임시 저장한 오더가 있습니다" in Host.texts(dlg().window!!.decorView) }
        ok(); Host.until { dlg().isShowing && (dlg() as AlertDialog).listView.adapter.count == 2 }
        // The positive button lists both drafts, newest first, so row 0 is the 8톤 one; picking 5톤
        // loads it into the ton tile.
        assertTrue((dlg() as AlertDialog).listView.adapter.getItem(0).toString().endsWith("8톤"))
        item("5톤")
        assertEquals("5톤", value(a, "ton"))
    }
}
