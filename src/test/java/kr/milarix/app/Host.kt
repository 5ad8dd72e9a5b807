package kr.milarix.app

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.Backend
import java.net.HttpURLConnection
import java.net.URL

/** The host's part for the tests and the start command: the backend stand-in on a free local port, the app's
 *  own setting pointed at it, members signed in through it, and waiting on the main looper. */
object Host {
    private val plain: Backend by lazy { Backend.start(0, "--admin=$ADMIN:운영자") }
    private val options: Backend by lazy { Backend.start(0, "--admin=$ADMIN:운영자", "--fee", "--auto-charge", "--owner-pick") }
    private var withOptions = false
    val backend: Backend get() = if (withOptions) options else plain

    /** Runs the test against a second stand-in started with the monthly fee, charge by virtual account and
     *  owner-picked posts switched on (point, signIn and http go there). */
    fun withOptions(test: () -> Unit) { withOptions = true; try { test() } finally { withOptions = false } }
    const val ADMIN = "01000000001"
    val app: Context get() = RuntimeEnvironment.getApplication()
    val base get() = "http://127.0.0.1:${backend.port()}"

    /** The app's own setting (prefs "api", key "base") names the stand-in; Api reads it on load, as on a new
     *  start of the process (whose memory holds no base yet). */
    fun point(to: String = base) {
        app.getSharedPreferences("api", Context.MODE_PRIVATE).edit().putString("base", to).commit()
        Api::class.java.getDeclaredField("base").apply { isAccessible = true }.set(Api, "")
        Api.load(app)
    }

    /** Signs the member with this phone in through the phone-code login (signing up on first use) and
     *  leaves the token where the app keeps it. Returns the member id. */
    fun signIn(phone: String, name: String = "기사" + phone.takeLast(4), ton: String = "5t"): Int {
        point()
        http("POST", "/api/auth/request", JSONObject().put("phone", phone))
        val j = http("POST", "/api/auth/verify", JSONObject().put("phone", phone).put("code", backend.lastCode(phone))
            .put("name", name).put("region", "서울").put("my_ton", ton).put("my_axle", "").put("my_boom", ""))
        Auth.clear(app)
        Auth.save(app, j.getString("token"))
        return j.getInt("member")
    }

    /** A call straight to the stand-in, as the signed-in member or with the given token. */
    fun http(method: String, path: String, body: JSONObject? = null, token: String? = Auth.token): JSONObject {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toString().toByteArray()) } }
        val text = (if (c.responseCode < 300) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
        check(c.responseCode < 300) { "$method $path: ${c.responseCode} $text" }
        return JSONObject(text)
    }

    /** Runs the main looper until the condition holds (the app's calls finish on other threads). */
    fun until(seconds: Int = 15, what: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** Every shown text under the view, in drawing order. */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    fun texts(a: Activity) = texts(a.window.decorView)

    fun shows(a: Activity, text: String) = texts(a).any { text in it }

    /** The shown view whose text is exactly this. */
    fun find(v: View, text: String): View? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    fun tap(a: Activity, text: String) {
        val v = checkNotNull(find(a.window.decorView, text)) { "no \"$text\" in ${texts(a)}" }
        var p: View? = v
        while (p != null && !p.isClickable) p = p.parent as? View
        checkNotNull(p) { "\"$text\" is not clickable" }.performClick()
    }
}
