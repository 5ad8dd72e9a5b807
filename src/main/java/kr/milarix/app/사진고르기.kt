/*
 * Reads the whole image from the content Uri into memory once, so both EXIF reads and both decodes
 * reuse the same byte array. A bounds-only pass picks a power-of-two sample size, then the real
 * decode, an exact downscale and one rotate/mirror matrix run before JPEG encoding.
 */
package kr.milarix.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * 사진(이미지) 압축. EXIF 방향대로 돌리고, 긴 변을 LONG_SIDE_LIMIT 안으로 줄이고
 * JPEG 품질 80로 인코딩해 바이트를 돌려준다.
 *
 * 실패 시 null.
 */
object 사진고르기 {
    private const val LONG_SIDE_LIMIT = 1600

    fun 읽어줄이기(ctx: Context, uri: Uri): ByteArray? = try {
        val raw = ctx.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
        val deg = runCatching {
            // Only the three plain rotations rotate. Other orientations become 0°, with horizontal
            // flip handled separately.
            when (ExifInterface(ByteArrayInputStream(raw)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f; ExifInterface.ORIENTATION_ROTATE_180 -> 180f; ExifInterface.ORIENTATION_ROTATE_270 -> 270f; else -> 0f
            }
        }.getOrDefault(0f)
        val mir = runCatching {
            ExifInterface(ByteArrayInputStream(raw)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
        }.getOrDefault(false)
        var bm = BitmapFactory.Options().run {
            inJustDecodeBounds = true
            // This pass only fills outWidth and outHeight; for bytes that are not an image they
            // stay -1, the loop never runs and the next decode yields null.
            BitmapFactory.decodeByteArray(raw, 0, raw.size, this)
            var scale = 1
            // Example: a 5000-pixel long side takes scale 1 → 2 → 4 and stops once 5000/4 = 1250
            // fits under 1600.
            while (maxOf(outWidth, outHeight) / scale > LONG_SIDE_LIMIT) scale *= 2
            val opts = BitmapFactory.Options().also { it.inSampleSize = scale }
            // Because run is inline, this return null exits 읽어줄이기 itself.
            BitmapFactory.decodeByteArray(raw, 0, raw.size, opts) ?: return null
        }
        val s = maxOf(bm.width, bm.height).toFloat() / LONG_SIDE_LIMIT
        // Puts the long side at exactly 1600, e.g. 2000×500 becomes 1600×400; coerceAtLeast(1)
        // keeps very thin images from getting a zero dimension.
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
