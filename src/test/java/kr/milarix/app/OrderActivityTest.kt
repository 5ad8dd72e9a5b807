/*
 * Tests `OrderActivity` end to end against the backend reached through `Host.http`: applying,
 * assigning, starting, finishing, confirming, releasing, canceling, rescheduling, per-day edits
 * and recalling a driver. Calls made without a token run as whoever signed in last, so each test
 * switches roles with `발주자로` or `기사` before acting. Helpers create orders through the API, open
 * the activity, and wait for an expected text as proof that it loaded. They then drive dialogs
 * through `ShadowDialog`'s latest dialog, so the order in which dialogs open decides which one a
 * helper touches.
 */
package kr.milarix.app

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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

@RunWith(RobolectricTestRunner::class)
class OrderActivityTest {
    /**
     * For example, n = 7 gives phone "01031000007" and name "발주7"; an owner and a driver with the
     * same n differ only in the 0103100/0103200 prefix.
     */
    private fun 발주자로(n: Int) = Host.signIn("0103100%04d".format(n), "발주$n")

    // 번호 끝 네 자리는 시험마다 달라, 한 기사의 일이 같은 날 겹치지 않습니다
    private fun 발주(n: Int, pick: String = "pick", days: Int = 1, 더: JSONObject.() -> Unit = {}): Int {
        // Signs in as owner n, then posts a half-unit order starting an hour after `Api.지금()`,
        // priced 250000 and paid by "sign". `더` lets a test add fields such as urgent or 지정 before
        // posting, and the new order's id is read from the response.
        발주자로(n)
        return Host.http("POST", "/api/order", JSONObject().put("ton", "5t").put("unit", "half").put("days", days)
            .put("work_ts", Api.지금() + 3600).put("work_at", "").put("addr", "서울 강남구 역삼동 12").put("region", "서울")
            .put("city", "강남").put("floors", 0).put("body", "철거 짐 내리기").put("price", 250000).put("pay", "sign")
            .put("pick", pick).apply(더)).getInt("id")
    }

    /**
     * Returns the member id from `signIn`; passing 충전 = 0 only signs back in, which tests use to
     * switch back to a driver who is already charged or must stay without points.
     */
    private fun 기사(n: Int, 충전: Int = 300000): Int {
        val m = Host.signIn("0103200%04d".format(n), "기사$n")
        if (충전 > 0) Host.http("POST", "/api/wallet/charge", JSONObject().put("amount", 충전))
        return m
    }

    /** 선착순 오더에 기사가 지원해 바로 배차됩니다 (기사로 로그인한 채). */
    private fun 배차(n: Int, days: Int = 1): Int {
        val id = 발주(n, "first", days)
        기사(n)
        // Runs as driver n, because `기사` signed in last.
        Host.http("POST", "/api/order/$id/apply", JSONObject())
        return id
    }

    /**
     * Reports the job done with a null `final_price`, meaning no changed price; callers run it
     * right after `배차`, so it runs as the taker.
     */
    private fun 끝냄(id: Int) = Host.http("POST", "/api/order/$id/step", JSONObject().put("step", "done").put("final_price", JSONObject.NULL))

    /**
     * The text doubles as a readiness check: nothing is asserted until the loaded order shows it,
     * waiting with a limit of 60 passed to `Host.until`.
     */
    private fun 열기(id: Int, 보일글: String): OrderActivity {
        val a = Robolectric.buildActivity(OrderActivity::class.java, Intent(Host.app, OrderActivity::class.java).putExtra("id", id)).setup().get()
        Host.until(60) { Host.shows(a, 보일글) }
        return a
    }

    /**
     * Flattens the view tree depth first, the view itself before its children, so `first` finds
     * the topmost match in layout order.
     */
    private fun 모두(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { 모두(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Casts the latest dialog, so it throws if the newest one is a `DatePickerDialog`; a test that
     * opens a date picker keeps the earlier dialog in a variable.
     */
    private fun 창() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Clicks a button of the given dialog, by default the positive one of the newest, then calls
     * `Host.until` with a condition already true so its settling runs before the next step.
     */
    private fun 예(d: AlertDialog = 창(), 어느: Int = DialogInterface.BUTTON_POSITIVE) { d.getButton(어느).performClick(); Host.until { true } }
    /**
     * Types into the first `EditText` of the newest dialog, such as a reason or an amount.
     */
    private fun 적음(글: String) = 모두(창().window!!.decorView).filterIsInstance<EditText>().first().setText(글)
    private fun 고름(글: String) {
        val l = 창().listView
        // Matches a list item by exact equality; `first` throws if no item has this text.
        l.performItemClick(null, (0 until l.count).first { l.adapter.getItem(it) == 글 }, 0)
    }
    private fun 더보기(a: OrderActivity, 글: String) { Host.tap(a, "더보기"); 고름(글) }
    private fun 오더(id: Int) = Host.http("GET", "/api/order/$id")
    /**
     * Fetches the order again on each check, so the condition sees the server's current state.
     */
    private fun 기다림(id: Int, 맞나: (JSONObject) -> Boolean) = Host.until(60) { 맞나(오더(id)) }
    /**
     * n is the 1-based day number: `날(id, 1)` reads index 0 of 날들.
     */
    private fun 날(id: Int, n: Int) = 오더(id).getJSONArray("날들").getJSONObject(n - 1)
    private fun 토스트() = ShadowToast.getTextOfLatestToast()

    @Test fun viewsTheOrderWithTheClosingCountdown() {
        val a = 열기(발주(1), "서울 강남구 역삼동")
        assertTrue(Host.texts(a).toString(), Host.shows(a, "지원 받는 중") && Host.shows(a, "25만원"))
        // 29:ss is accepted as well as 30:00 because a second may pass between posting and drawing
        // the timer.
        assertTrue(a.b.timer.text.toString(), a.b.timer.text.matches(Regex("배차 마감까지 (30:00|29:\\d\\d)")))
        // A first-come order and an urgent one replace the closing countdown with their own
        // prefix.
        assertTrue(열기(발주(101, "first"), "선착순").b.timer.text.startsWith("선착순 · "))
        assertTrue(열기(발주(102) { put("urgent", 1) }, "긴급 배차").b.timer.text.startsWith("긴급 배차 · "))
    }

    @Test fun anOrderThatCannotBeReadSaysWhy() {
        Host.signIn("01031009999")
        // Id 999999 is never created, so the screen shows its error with the reason.
        val a = 열기(999999, "오더를 열 수 없습니다")
        assertTrue(Host.shows(a, "없는 오더입니다"))
    }

    @Test fun driverApplies() {
        val id = 발주(2)
        기사(2)
        val a = 열기(id, "지원하기")
        Host.tap(a, "지원하기")
        Host.until(60) { Host.shows(a, "지원 취소") }
        assertTrue(오더(id).getBoolean("applied"))
    }

    @Test fun driverWithoutPointsIsToldWhyTheyCannotApply() {
        val id = 발주(3)
        // With no charge the driver cannot apply: the screen states the reason, and the apply
        // button is absent.
        기사(3, 0)
        val a = 열기(id, "지원할 수 없습니다: 포인트가 모자랍니다")
        assertTrue(Host.find(a.window.decorView, "지원하기") == null)
    }

    @Test fun driverAppliesWithAnOfferOrAPriorityTicket() {
        val id = 발주(4)
        기사(4)
        val a = 열기(id, "지원하기")
        더보기(a, "금액 제안하고 지원")
        // The offer is entered in units of ten thousand won: "30" becomes an offer of 300000, as
        // the last assertion checks.
        적음("30")
        예()
        Host.until(60) { 오더(id).getBoolean("applied") }
        val 둘째 = 기사(5)
        Host.signIn(Host.ADMIN)
        // The admin grants one priority ticket to the second driver, whose `기사(5)` call already
        // charged the wallet, so `기사(5, 0)` just signs back in.
        Host.http("POST", "/api/admin/priority", JSONObject().put("member", 둘째).put("n", 1).put("note", "상"))
        기사(5, 0)
        val b = 열기(id, "지원하기")
        더보기(b, "우선배차권 쓰고 지원 (1장)")
        예()
        Host.until(60) { 오더(id).getBoolean("applied") }
        발주자로(4)
        val 지원 = 오더(id).getJSONArray("applicants")
        // Although the ticket holder applied second, they come first in the applicant list, and
        // the offer from the first driver comes after.
        assertEquals(둘째, 지원.getJSONObject(0).getInt("member"))
        assertEquals(300000, 지원.getJSONObject(1).getInt("offer"))
    }

    @Test fun driverCancelsTheApplication() {
        val id = 발주(6)
        기사(6)
        Host.http("POST", "/api/order/$id/apply", JSONObject())
        Host.tap(열기(id, "지원 취소"), "지원 취소")
        기다림(id) { !it.getBoolean("applied") }
    }

    @Test fun ownerPicksATakerAndTakesItBack() {
        val id = 발주(7)
        val m = 기사(7)
        Host.http("POST", "/api/order/$id/apply", JSONObject())
        발주자로(7)
        val a = 열기(id, "기사7")
        // Tapping the applicant row and confirming assigns that driver; once the row shows "· 맡김",
        // the same tap and confirm takes the job back, leaving taker 0 and status open.
        a.b.applicants.getChildAt(0).performClick()
        예()
        기다림(id) { it.optInt("taker") == m && it.getString("status") == "assigned" }
        Host.until(60) { Host.texts(a.b.applicants).any { "· 맡김" in it } }
        a.b.applicants.getChildAt(0).performClick()
        예()
        기다림(id) { it.optInt("taker") == 0 && it.getString("status") == "open" }
    }

    @Test fun ownerOpensTheChatWithTheTaker() {
        val id = 배차(8)
        // The message is sent as the taker, the session `배차` leaves; the owner then sees one
        // unread message in the chat label.
        Host.http("POST", "/api/order/$id/chat", JSONObject().put("text", "도착했습니다").put("photo", ""))
        발주자로(8)
        Host.tap(열기(id, "대화 · 새 글 1"), "대화 · 새 글 1")
        // The chat screen is started through the application, so the intent is read from the
        // application's shadow, not the activity's.
        val i = shadowOf(Host.app as android.app.Application).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, i.component?.className)
        assertEquals(id, i.getIntExtra("id", 0))
        assertEquals("기사8", i.getStringExtra("other"))
    }

    @Test fun ownerCallsOrTextsTheTaker() {
        val id = 배차(9)
        발주자로(9)
        val a = 열기(id, "기사 기사9 · 010-3200-0009")
        Host.tap(a, "기사 기사9 · 010-3200-0009")
        // The neutral button dials and the positive button texts; both use the bare digits, while
        // the label shows the number with dashes.
        예(어느 = DialogInterface.BUTTON_NEUTRAL)
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, i.action)
        assertEquals("tel:01032000009", i.dataString)
        Host.tap(a, "기사 기사9 · 010-3200-0009")
        예()
        assertEquals("smsto:01032000009", shadowOf(a).nextStartedActivity.dataString)
    }

    @Test fun takerNavigatesToTheSiteWithKakaoNavi() {
        val id = 배차(10)
        val a = 열기(id, "서울 강남구 역삼동 12")
        // Registers the navigation package with the shadow package manager so the screen offers
        // it, and the picked item starts an intent aimed at that package.
        shadowOf(a.packageManager).installPackage(PackageInfo().apply { packageName = "com.locnall.KimGiSa" })
        Host.tap(a, "서울 강남구 역삼동 12")
        고름("카카오내비로 길찾기")
        val i = shadowOf(a).nextStartedActivity
        assertEquals("com.locnall.KimGiSa", i.`package`)
        assertEquals("wgs84", i.data?.getQueryParameter("coord_type"))
        assertEquals("127.05", i.data?.getQueryParameter("x"))
    }

    @Test fun takerStartsTheWork() {
        val id = 배차(11)
        val a = 열기(id, "출발했습니다")
        Host.tap(a, "출발했습니다")
        기다림(id) { it.getString("status") == "working" }
        // After the start step, the step list shows a check mark before 출발.
        Host.until(60) { a.b.steps.text.contains("✓ 출발") }
    }

    @Test fun takerFinishesAsAgreed() {
        val id = 배차(12)
        // Moves the job to started through the API so that the finish button is on screen.
        Host.http("POST", "/api/order/$id/step", JSONObject().put("step", "start").put("note", ""))
        Host.tap(열기(id, "작업 완료"), "작업 완료")
        고름("약속한 대로 끝났습니다")
        예()
        기다림(id) { it.getString("status") == "done" }
        // Finishing as agreed leaves no price request on the order.
        assertFalse(오더(id).has("금액요청"))
    }

    @Test fun takerEndsAMultiDayJobEarly() {
        val id = 배차(13, 3)
        더보기(열기(id, "더보기"), "오늘로 끝내기 · 남은 날 빼기")
        예()
        기다림(id) { it.getString("status") == "done" }
        assertEquals("skip", 날(id, 2).getString("상태"))
        assertEquals("skip", 날(id, 3).getString("상태"))
        assertFalse(오더(id).has("금액요청"))
        // The early end marks days 2 and 3 as skip, and the total counts only days marked done at
        // 250000 each; for example, with day 1 done the total is 250000.
        assertEquals(250000 * (1..3).count { 날(id, it).getString("상태") == "done" }, 오더(id).getInt("total"))
    }

    @Test fun ownerConfirmsCompletion() {
        val id = 배차(14)
        끝냄(id)
        발주자로(14)
        Host.tap(열기(id, "완료 확인"), "완료 확인")
        예()
        // The owner's confirmation sets both confirm and paid to 1.
        기다림(id) { it.optInt("confirm") == 1 && it.optInt("paid") == 1 }
    }

    @Test fun ownerUndoesTheCompletionReport() {
        val id = 배차(15)
        끝냄(id)
        발주자로(15)
        더보기(열기(id, "완료 확인"), "아직 안 끝났습니다 · 완료 무르기")
        예()
        // Undoing the report puts the order back to working.
        기다림(id) { it.getString("status") == "working" }
    }

    @Test fun ownerReleasesTheTaker() {
        val id = 배차(16)
        발주자로(16)
        더보기(열기(id, "더보기"), "기사 풀기")
        적음("차가 고장났습니다")
        예()
        // Releasing with a reason reopens the order with no taker.
        기다림(id) { it.getString("status") == "open" && it.optInt("taker") == 0 }
    }

    @Test fun ownerCancelsTheOrderAndRepostsIt() {
        val id = 발주(17)
        val a = 열기(id, "더보기")
        더보기(a, "오더 취소")
        적음("일정이 없어졌습니다")
        예()
        // Canceling and then reposting reuse the same order id: the status goes canceled, then
        // open again.
        기다림(id) { it.getString("status") == "canceled" }
        Host.until(60) { Host.shows(a, "다시 올리기") }
        Host.tap(a, "다시 올리기")
        기다림(id) { it.getString("status") == "open" }
    }

    @Test fun takerAsksAnotherPriceAndOwnerAccepts() {
        val id = 배차(18)
        Host.http("POST", "/api/order/$id/step", JSONObject().put("step", "start").put("note", ""))
        Host.tap(열기(id, "작업 완료"), "작업 완료")
        고름("금액·시간이 달라졌습니다")
        // "30" is read as 300000, which becomes the price of the pending 금액요청.
        적음("30")
        예()
        기다림(id) { it.optJSONObject("금액요청")?.optInt("price") == 300000 }
        발주자로(18)
        val a = 열기(id, "받아들이기")
        // While a price request is pending, the owner sees accept instead of the completion
        // button; accepting removes the request and sets the total to the asked 300000.
        assertTrue(Host.find(a.window.decorView, "완료 확인") == null)
        Host.tap(a, "받아들이기")
        기다림(id) { !it.has("금액요청") && it.getInt("total") == 300000 }
    }

    @Test fun ownerRefusesTheAskedPrice() {
        val id = 배차(29)
        // The driver reports done with a changed price and a note; the owner's screen shows the
        // price as "30만원" together with the note.
        Host.http("POST", "/api/order/$id/step", JSONObject().put("step", "done").put("final_price", 300000).put("final_note", "1시간 더"))
        발주자로(29)
        val a = 열기(id, "마친 금액 30만원 · 1시간 더")
        Host.tap(a, "거절")
        Host.until(60) { Host.find(a.window.decorView, "완료 확인") != null }
        assertFalse(Host.shows(a, "마친 금액"))
        // Refusing drops the request, brings back the completion button and keeps the total at the
        // original 250000.
        assertEquals(250000, 오더(id).getInt("total"))
    }

    @Test fun ownerReschedulesThroughTheDelayDialog() {
        val id = 발주(19)
        val 전 = 오더(id).getLong("work_ts")
        더보기(열기(id, "더보기"), "일정 옮기기")
        val d = 창()
        // The date row is found by its "   ▾" ending; tapping it opens a `DatePickerDialog`, set
        // here to two days after the original work time.
        모두(d.window!!.decorView).first { it is TextView && it.text.endsWith("   ▾") }.performClick()
        val p = ShadowDialog.getLatestDialog() as DatePickerDialog
        val c = java.util.Calendar.getInstance().apply { timeInMillis = 전 * 1000; add(java.util.Calendar.DAY_OF_MONTH, 2) }
        p.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH))
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.until { true }
        // Dialogs are confirmed newest first: `예()` takes the one now on top, then `예(d)` the
        // delay dialog kept from before the picker opened.
        예()
        예(d)
        기다림(id) { it.optInt("delays") == 1 }
        // The move is counted in delays, and the work time ends up more than a day later.
        assertTrue(오더(id).getLong("work_ts") > 전 + 86400)
    }

    @Test fun ownerAddsADay() {
        val id = 발주(20, days = 2)
        // Adding a day raises days from 2 to 3.
        Host.tap(열기(id, "＋ 하루 더"), "＋ 하루 더")
        기다림(id) { it.getInt("days") == 3 }
    }

    @Test fun ownerDropsADayButNotTheLastOne() {
        val id = 발주(21, days = 2)
        val a = 열기(id, "빼기")
        Host.tap(a, "빼기")
        // Dropping day 1 marks it skip and lowers days to 1; a second drop is refused with a toast
        // because only the last day remains.
        예()
        기다림(id) { it.getInt("days") == 1 }
        assertEquals("skip", 날(id, 1).getString("상태"))
        Host.until(60) { Host.shows(a, "1일차 · ") && Host.shows(a, "빠짐") }
        Host.tap(a, "빼기")
        예()
        Host.until(60) { 토스트() == "마지막 날은 못 뺍니다" }
    }

    @Test fun ownerEditsADay() {
        val id = 발주(22, days = 2)
        Host.tap(열기(id, "고치기"), "고치기")
        적음("30")
        예()
        Host.until(60) { 날(id, 1).getInt("price") == 300000 }
        // Day 1 becomes 300000 while day 2 stays 250000, so the total is 300000 + 250000 = 550000.
        assertEquals(550000, 오더(id).getInt("total"))
    }

    @Test fun takerMarksADayDone() {
        val id = 배차(23, 2)
        Host.tap(열기(id, "끝냄"), "끝냄")
        예()
        Host.until(60) { 날(id, 1).getString("상태") == "done" }
        // Marking one day of two done leaves the whole order working.
        assertEquals("working", 오더(id).getString("status"))
    }

    @Test fun ownerCallsTheSameTakerAgainForChosenDays() {
        val id = 배차(24)
        // Signs in as the taker again only to learn their member id; 끝냄 then runs as that driver.
        val m = Host.signIn("01032000024", "기사24")
        끝냄(id)
        발주자로(24)
        val a = 열기(id, "더보기")
        더보기(a, "기사24 님 다시 부르기")
        예()
        val d = 창()
        모두(d.window!!.decorView).first { it is TextView && it.text == "＋ 하루 더" }.performClick()
        (모두(d.window!!.decorView).first { it is TextView && it.text.startsWith("2일차") }.parent.parent as View).performClick()
        val p = ShadowDialog.getLatestDialog() as DatePickerDialog
        val c = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_MONTH, 5) }
        p.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH))
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.until { true }
        예()
        예(d)
        // Confirming the recall closes the screen; the new order is read as the first entry of
        // "past".
        Host.until(60) { a.isFinishing }
        val 새 = Host.http("GET", "/api/orders").getJSONArray("past").getJSONObject(0)
        assertEquals(m, 새.getInt("taker"))
        assertEquals(2, 새.getInt("days"))
        val 날들 = Host.http("GET", "/api/order/" + 새.getInt("id")).getJSONArray("날들")
        // the time wheel keeps the hour and rounds the minutes down to ten, so the days are four apart to within minutes
        assertEquals(4L, Math.round((날들.getJSONObject(1).getLong("ts") - 날들.getJSONObject(0).getLong("ts")) / 86400.0))
    }

    @Test fun recalledTakerDeclinesAndOwnerOpensToAll() {
        val m = 기사(25, 0)
        // The driver is created without points, and the order names them through `지정` and `다시부름`;
        // `기사(25, 0)` then signs back in as that driver.
        val id = 발주(25) { put("지정", m).put("다시부름", 1) }
        기사(25, 0)
        val b = 열기(id, "다시 불렀습니다")
        Host.tap(b, "받기")
        // Accepting is refused with a toast naming the points needed; the driver then declines,
        // which the owner sees as "못 감".
        Host.until(60) { 토스트() == "포인트가 모자랍니다 · 45000P" }
        Host.tap(b, "못 갑니다")
        예()
        기다림(id) { it.optString("지정답") == "못 감" }
        발주자로(25)
        val a = 열기(id, "기사25 님 답을 기다립니다 · 못 감")
        더보기(a, "모두에게 열기")
        예()
        // Opening to all clears 지정중 and reopens the order.
        기다림(id) { !it.getBoolean("지정중") && it.getString("status") == "open" }
    }

    @Test fun recallDaysStopAtSeven() {
        val id = 배차(26)
        끝냄(id)
        발주자로(26)
        더보기(열기(id, "더보기"), "기사26 님 다시 부르기")
        예()
        val d = 창()
        // Seven presses go past the limit: the toast comes after the last press, and the total
        // stays at 7 × 250000 = 1,750,000, shown as "175만원".
        repeat(7) { 모두(d.window!!.decorView).first { it is TextView && it.text == "＋ 하루 더" }.performClick() }
        assertEquals("한 오더에 7일까지 넣을 수 있습니다", 토스트())
        assertTrue(Host.texts(d.window!!.decorView).toString(), Host.texts(d.window!!.decorView).any { it.startsWith("합계 175만원 (7일)") })
    }

    @Test fun aPastTimeIsRefused() {
        val id = 발주(27)
        더보기(열기(id, "더보기"), "일정 옮기기")
        모두(창().window!!.decorView).first { it is TextView && it.text.endsWith("   ▾") }.performClick()
        val p = ShadowDialog.getLatestDialog() as DatePickerDialog
        val c = java.util.Calendar.getInstance()
        p.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH))
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.until { true }
        val 바퀴 = 모두(창().window!!.decorView).filterIsInstance<android.widget.NumberPicker>()
        // With today's date these wheel values give a time that has already passed, so confirming
        // is refused with a toast.
        바퀴[0].value = 0; 바퀴[1].value = 12; 바퀴[2].value = 0
        예()
        assertEquals("지난 때는 고를 수 없습니다", 토스트())
    }

    @Test fun theCountdownClosesAtZeroAndReloads() {
        val a = 열기(발주(28), "배차 마감까지")
        val 시계 = shadowOf(android.os.Looper.getMainLooper())
        // Advances the main looper clock by 29 minutes, which leaves 0 or 1 minute on the
        // countdown.
        시계.idleFor(java.time.Duration.ofMinutes(29))
        assertTrue(a.b.timer.text.toString(), a.b.timer.text.matches(Regex("배차 마감까지 [01]:\\d\\d")))
        시계.idleFor(java.time.Duration.ofMinutes(2))
        // Two more minutes pass zero; the screen reloads and the countdown starts again from 30 or
        // 2x minutes.
        Host.until(60) { a.b.timer.text.matches(Regex("배차 마감까지 (30|2\\d):\\d\\d")) }
    }
}
