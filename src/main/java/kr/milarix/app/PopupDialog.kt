/*
 * Shows a one-off notice dialog built from a JSON object: an optional banner image, a bold title
 * and a body, stacked vertically inside a scroll view. The image is downloaded on a background
 * thread and set on the view after the dialog is already showing. "오늘 그만 보기" stores today's date
 * under a per-id key in the "popup" shared preferences, and 띄우기 returns early while that stored
 * date still equals today.
 */
package kr.milarix.app

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread
import org.json.JSONObject

/** 공지 팝업: 이미지는 /api/photo/{photo} 에서 토큰을 붙여 받는다.
 *  "오늘 그만 보기" 는 날짜가 바뀌면 자동으로 다시 노출 */
object 팝업공지 {
    private const val PREF = "popup"

    /**
     * Converts dp to pixels and truncates; for example, 4 dp at density 2.75 gives 11.0, so 11 px.
     */
    private fun toPx(a: Activity, dp: Int) = (dp * a.resources.displayMetrics.density).toInt()

    /** 배너 이미지를 백그라운드 스레드에서 받아 채운다. 실패하면 비워 둔다. */
    internal fun setImage(photo: String, iv: ImageView, a: Activity) {
        // The network read runs off the main thread. runCatching turns any failure into null, and
        // a null decode result also leaves the image view empty.
        thread(start = true, block = {
            val bmp = runCatching {
                val c = URL(Api.baseUrl() + "/api/photo/" + photo)
                    .openConnection() as HttpURLConnection
                c.connectTimeout = 10_000; c.readTimeout = 20_000
                Auth.getToken()?.let { c.setRequestProperty("Authorization", "Bearer $it") }
                c.inputStream.use { BitmapFactory.decodeStream(it) }
            }.getOrNull()
            if (bmp != null) a.runOnUiThread { iv.setImageBitmap(bmp) }
        })
    }

    /**
     * Gives an eight-digit year-month-day string, so a stored skip value stops matching as soon as
     * the day changes.
     */
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(Date())

    /**
     * 팝업 1건을 띄운다.
     * "오늘 그만 보기" 는 팝업 id 별로 날짜를 저장하므로 id 가 바뀌면 다시 뜬다.
     */
    fun 띄우기(a: Activity, j: JSONObject?) {
        j ?: return
        val id = j.optInt("id")
        // optInt yields 0 when "id" is missing, so notices without a positive id are never shown.
        if (id <= 0) return
        val pref = a.getSharedPreferences(PREF, Activity.MODE_PRIVATE)
        val skipKey = "skip_$id"
        // The default "" never equals today's string, so an id that was never skipped is shown.
        if (pref.getString(skipKey, "") == today()) return

        // JSON null comes back from optString as the text "null", which is mapped to empty so no
        // image is requested.
        val photo = j.optString("photo").let { if (it == "null") "" else it } ?: ""
        val root = LinearLayout(a).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(toPx(a, 4), toPx(a, 4), toPx(a, 4), 0)
        }
        var img: ImageView? = null
        if (!photo.isBlank()) {
            img = ImageView(a).apply {
                adjustViewBounds = true
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
            }
            root.addView(img)
            setImage(photo, img, a)
        }

        root.addView(TextView(a).apply {
            val t = j.optString("title").let { if (it == "null") "" else it } ?: ""
            text = t
            textSize = 18f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(a.getColor(R.color.txt))
            setPadding(toPx(a, 8), toPx(a, 8), toPx(a, 8), toPx(a, 6))
        })
        root.addView(TextView(a).apply {
            val b = j.optString("body").let { if (it == "null") "" else it } ?: ""
            text = b
            textSize = 15.5f
            setTextColor(a.getColor(R.color.txt))
            setLineSpacing(0f, 1.5f)
            setPadding(toPx(a, 8), 0, toPx(a, 8), toPx(a, 8))
            // A blank body is hidden entirely, so the dialog shows no empty padded block.
            visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        })

        val scroll = ScrollView(a).apply {
            isFillViewport = true
            addView(root)
        }
        AlertDialog.Builder(a)
            .setView(scroll)
            .setNegativeButton("닫기", null)
            .setPositiveButton("오늘 그만 보기") { _, _ ->
                pref.edit { putString(skipKey, today()) }
            }
            .show()
    }

}
