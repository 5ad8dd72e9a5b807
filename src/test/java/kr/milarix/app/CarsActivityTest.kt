/*
 * Drives CarsActivity against Host's backend. Each test signs in a new phone number, starts the
 * screen and waits for the fee note, works the add, edit and remove dialogs, then checks both the
 * screen's texts and the list read back from /api/me/cars. The helpers find views by text or type
 * inside the latest AlertDialog, because each picker opens its own dialog on top of the car form.
 */
package kr.milarix.app

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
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
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CarsActivityTest {
    private fun start(): CarsActivity {
        val a = Robolectric.buildActivity(CarsActivity::class.java).setup().get()
        // Waiting until the fee note has text lets the list load before any check reads the
        // screen.
        Host.until { a.findViewById<TextView>(R.id.feeNote).text.isNotEmpty() }
        return a
    }

    private fun feeNote(a: CarsActivity) = a.findViewById<TextView>(R.id.feeNote).text.toString()
    private fun last() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun tap(d: Dialog, text: String) = Host.find(d.window!!.decorView, text)!!.performClick()
    /**
     * Flattens a view tree depth-first with the root first, so the indexes all<T> gives follow the
     * dialog's layout order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private inline fun <reified T : View> all(v: View) = views(v).filterIsInstance<T>()
    /**
     * Idles the main looper after OK so the picker's choice reaches the car form before the next
     * tap.
     */
    private fun ok(d: AlertDialog) { d.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    private fun cars() = Host.http("GET", "/api/me/cars").getJSONArray("cars")

    @Test fun listsMyCarWithTheCountAndNoRemoveForTheOnlyOne() {
        Host.signIn("01070000101", ton = "5t")
        val a = start()
        assertEquals("지금 1대 넣으셨습니다", feeNote(a))
        assertTrue(Host.shows(a, "5톤"))
        assertTrue(Host.shows(a, "고치기"))
        assertFalse(Host.shows(a, "빼기"))
    }

    @Test fun addsACarWithAxleYearAndHeight() {
        Host.signIn("01070000102")
        val a = start()
        a.findViewById<View>(R.id.add).performClick()
        val d = last()
        // Each tap opens a picker over the form, so last() is now that picker while d stays the
        // form; row 0 of the ton picker and row 2 of the axle picker are saved as "1t" and "18m급".
        tap(d, "3.5톤   ▾"); last().listView.performItemClick(null, 0, 0)
        tap(d, "안 고름   ▾"); last().listView.performItemClick(null, 2, 0)
        // Index 1 is the plate field, the second EditText in tree order.
        all<EditText>(d.window!!.decorView)[1].setText("12가3456")
        tap(d, "안 넣음   ▾")
        // Year picker value 3 must give the current year minus 2, and height value 32 must give
        // 3.2, as the checks below show.
        last().let { all<NumberPicker>(it.window!!.decorView)[0].value = 3; ok(it) }
        tap(d, "안 넣음   ▾")
        last().let { all<NumberPicker>(it.window!!.decorView)[0].value = 32; ok(it) }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.until { feeNote(a) == "지금 2대 넣으셨습니다" }
        val y = Calendar.getInstance().get(Calendar.YEAR) - 2
        assertTrue(Host.texts(a).toString(), Host.shows(a, "${y}년식 · 전고 3.2m"))
        val c = cars().getJSONObject(1)
        assertEquals(listOf("1t", "18m급", "12가3456", "$y", "3.2"), listOf("ton", "axle", "plate", "year", "height").map { c.get(it).toString() })
    }

    @Test fun editsACarInPlace() {
        Host.signIn("01070000103")
        val a = start()
        Host.tap(a, "고치기")
        val d = last()
        all<EditText>(d.window!!.decorView)[1].setText("34나5678")
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.until { Host.shows(a, "34나5678") }
        assertEquals(1, cars().length())
        assertEquals("34나5678", cars().getJSONObject(0).getString("plate"))
    }

    @Test fun removesOneOfTwoCars() {
        Host.signIn("01070000104")
        // Posting with id 0 adds a second car, so the screen opens with two.
        Host.http("POST", "/api/me/cars", JSONObject().put("id", 0).put("ton", "1t"))
        val a = start()
        assertEquals("지금 2대 넣으셨습니다", feeNote(a))
        Host.tap(a, "빼기")
        last().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.until { feeNote(a) == "지금 1대 넣으셨습니다" }
        assertEquals(1, cars().length())
    }

    @Test fun savingACarRemovedElsewhereShowsTheRefusal() {
        Host.signIn("01070000105")
        Host.http("POST", "/api/me/cars", JSONObject().put("id", 0).put("ton", "1t"))
        val a = start()
        // Deletes the second car after the screen has loaded, so the screen still lists it when
        // its edit dialog is saved.
        Host.http("DELETE", "/api/me/cars/" + cars().getJSONObject(1).getInt("id"))
        // The parent of the "1톤" text holds that car's own 고치기 button, so this edits the deleted
        // car, not the first one.
        val edit = Host.find(a.window.decorView, "1톤")!!.parent as ViewGroup
        Host.find(edit, "고치기")!!.performClick()
        last().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.until { ShadowToast.getTextOfLatestToast() == "없는 차입니다" }
    }

    @Test fun withTheFeeOnAThirdCarAndItsRemovalTellTheNewFee() = Host.withOptions {
        Host.signIn("01070000106")
        Host.http("POST", "/api/me/cars", JSONObject().put("id", 0).put("ton", "1t"))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.until { Auth.회비켜짐 }
        val a = start()
        a.findViewById<View>(R.id.add).performClick()
        last().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Going from two cars to three must raise a dialog showing the fee change from 19,800원 to
        // 27,500원; removing one later warns that the cut starts at the next fee date, then shows
        // the reverse figures.
        Host.until { feeNote(a) == "지금 3대 넣으셨습니다" && "월 회비가 달라집니다" in Host.texts(last().window!!.decorView) }
        assertTrue(Host.texts(last().window!!.decorView).any { "19,800원에서 27,500원으로" in it })
        Host.tap(a, "빼기")
        assertTrue(Host.texts(last().window!!.decorView).any { "월 회비는 다음 회비일부터 줄어듭니다" in it })
        last().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.until { feeNote(a) == "지금 2대 넣으셨습니다" && Host.texts(last().window!!.decorView).any { "27,500원에서 19,800원으로" in it } }
    }
}
