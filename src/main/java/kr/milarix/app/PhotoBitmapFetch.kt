/*
 * Downloads the named photo from the API and decodes it into a Bitmap, turning any thrown failure
 * into null.
 */
package kr.milarix.app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL

/** 사진을 내려받아 비트맵으로 — 실패하면 null. */
fun fetchPhotoBitmap(name: String): Bitmap? = runCatching {
    val c = (URL(Api.baseUrl() + "/api/photo/" + name).openConnection() as HttpURLConnection)
        .apply { connectTimeout = 10000; readTimeout = 20000 }
    Auth.token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
    // decodeStream also returns null for undecodable data, and use closes the stream.
    c.inputStream.use { BitmapFactory.decodeStream(it) }
}.getOrNull()
