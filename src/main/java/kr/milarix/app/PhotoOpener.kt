/*
 * Downloads a named photo on the IO dispatcher and decodes it to a bitmap. It then shows the
 * bitmap in PhotoView, or shows a toast if that fails.
 */
package kr.milarix.app

import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoOpener(private val activity: AdminActivity, private val name: String) {
    suspend fun open() {
        val bmp = withContext(Dispatchers.IO) {
            try {
                val con = (URL("${Api.baseUrl()}/api/photo/$name").openConnection() as HttpURLConnection)
                // Sends the Bearer header only when a token is present.
                Auth.token?.let { con.setRequestProperty("Authorization", "Bearer $it") }
                con.inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (_: Throwable) { null }
        }
        if (bmp != null) PhotoView.show(activity, bmp) else activity.toast("사진을 열지 못했습니다")
    }
}
