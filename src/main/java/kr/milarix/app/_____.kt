package kr.milarix.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build

import androidx.exifinterface.media.ExifInterface

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.PrintWriter
import java.io.StringWriter

import org.json.JSONObject

/**
 * 사진(이미지) 압축. EXIF 방향대로 돌리고, 긴 변을 LONG_SIDE_LIMIT 안으로 줄이고
 * JPEG 품질 80로 인코딩해 바이트를 돌려준다.
 *
 * 실패 시 null.
 */
object 사진고르기 {
    private const val LONG_SIDE_LIMIT = 1600

    fun 읽어줄이기(ctx: Context, uri: Uri): ByteArray? = try {
        val raw0 = ctx.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
        val raw = raw0
        val deg = runCatching {
            // Only EXIF values 6, 3 and 8 rotate. Other orientations become 0°, with horizontal
            // flip handled separately.
            when (ExifInterface(ByteArrayInputStream(raw)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                6 -> 90f; 3 -> 180f; 8 -> 270f; else -> 0f
            }
        }.getOrDefault(0f)
        val mir = runCatching {
            ExifInterface(ByteArrayInputStream(raw)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
        }.getOrDefault(false)
        var bm = BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(raw, 0, raw.size, this)
            var scale = 1
            // inSampleSize grows in powers of two. For example, a 4000×3000 image gives 4000/2 =
            // 2000 > 1600, then 4000/4 = 1000, so scale is 4.
            while (maxOf(outWidth, outHeight) / scale > LONG_SIDE_LIMIT) scale *= 2
            val opts = BitmapFactory.Options().also { it.inSampleSize = scale }
            BitmapFactory.decodeByteArray(raw, 0, raw.size, opts) ?: return null
        }
        // Any long side still over the limit after decoding is scaled down exactly here.
        val s = maxOf(bm.width, bm.height).toFloat() / LONG_SIDE_LIMIT
        if (s > 1f) bm = Bitmap.createScaledBitmap(bm, (bm.width / s).toInt().coerceAtLeast(1), (bm.height / s).toInt().coerceAtLeast(1), true)
        if (deg != 0f || mir) {
            val m = Matrix()
            if (deg != 0f) m.postRotate(deg)
            if (mir) m.postScale(-1f, 1f)
            bm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, m, true)
        }
        ByteArrayOutputStream().also {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, it)
        }.toByteArray()
    } catch (e: Throwable) {
        null
    }

}

/** 앱이 죽으면 스택을 남겨 두었다가 다음 실행 때 서버로 보낸다 */
object 앱죽음보고 {

    private const val PREF = "crash"
    private fun postCrash(where: String, msg: String, stackText: String, ctx: Context) {
        try {
            JSONObject()
                .put("where", where).put("msg", msg)
                .put("stack", stackText.take(3000))
                .put("ver", "3.37")
                .put("phone_model", Build.MODEL).put("os", Build.VERSION.RELEASE)
                .let { Api.load(ctx); Api.그냥보내기("/api/app_crash", it) }
        } catch (ignored: Throwable) {}
    }
    private fun 보내기(ctx: Context, 글: String) {
        val 제목 = 글.lineSequence().firstOrNull() ?: ""
        // 스택에서 앱 패키지의 첫 줄 — 어느 클래스·메서드에서 죽었는지
        val 화면 = Regex("at kr\\.milarix\\.app\\.([^\\s(]+)").find(글)
            ?.let { it.groupValues.getOrNull(1) } ?: ""
        // The post runs off the calling thread, since Android forbids network work on the main
        // thread.
        Thread { postCrash(화면, 제목, 글, ctx) }.start()
    }

    // 지난번 죽은 글이 남아 있으면 지금 서버로 보낸다 (다음 실행 때)
    fun 켤때(ctx: Context) {
        val sp = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
        val 지난 = sp.getString("last", "") ?: ""
        // The saved text is removed before sending, so a failed send is not repeated on every
        // launch.
        if (지난.isBlank().not()) { sp.edit().remove("last").apply(); 보내기(ctx, 지난) }
        val 원래 = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            try {
                val sw = StringWriter(); e.printStackTrace(PrintWriter(sw))
                // commit, not apply, writes synchronously, because the process is about to die.
                sp.edit().putString("last", "$e\n$sw".take(4000)).commit()
            } catch (ignored: Throwable) {}
            // Passing the error to the previous handler keeps the normal crash behaviour.
            원래?.uncaughtException(t, e)
        }
    }
}
