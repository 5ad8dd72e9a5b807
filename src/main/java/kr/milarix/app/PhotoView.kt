/*
 * Opens a bitmap in a full-screen dialog where it can be pinch-zoomed from 1 to 6 times the fitted
 * size, panned with one finger, and closed with a short tap. The zoom, offset and last touch point
 * are local variables shared by refit, the scale listener and the touch listener. Each gesture
 * step changes them and then calls refit, which clamps the offset and applies the matrix.
 */
package kr.milarix.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Window
import android.widget.ImageView

// ===== 공용 확대보기(사진 → 다이얼로그, 핀치·패닝·탭닫기) =====
object PhotoView {
    @SuppressLint("ClickableViewAccessibility")
    fun show(act: Activity, bmp: Bitmap) {
        val dlg = Dialog(act, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // Must run before setContentView, which happens at the end of show.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val iv = ImageView(act).apply {
            setImageBitmap(bmp)
            setBackgroundColor(android.graphics.Color.BLACK)
            // MATRIX scale type makes the view draw with imageMatrix, which refit sets.
            scaleType = ImageView.ScaleType.MATRIX
        }
        var scale = 1f
        var baseScale = 1f
        var tx = 0f; var ty = 0f
        val matrix = android.graphics.Matrix()
        var lastX = 0f; var lastY = 0f
        var downT = 0L; var moved = 0f

        // 화면에 맞춘 기본 배율에 확대 배율을 곱해 그리고, 작으면 가운데·크면 가장자리 안으로 맞춘다
        fun refit() {
            matrix.reset()
            val vw = iv.width.toFloat(); val vh = iv.height.toFloat()
            // Before the first layout the size is 0, so nothing is fitted until the layout
            // listener calls refit again.
            if (vw <= 0f || vh <= 0f) return
            // For a 1080×1920 view and a 2160×1080 bitmap, baseScale is min(0.5, 1.78) = 0.5. At
            // scale 1 the image is 1080×540, so tx is clamped to 0 and ty centers it at
            // (1920−540)/2 = 690.
            baseScale = minOf(vw / bmp.width, vh / bmp.height)
            val s = baseScale * scale
            val sw = bmp.width * s; val sh = bmp.height * s
            if (sw >= vw) tx = tx.coerceIn(vw - sw, 0f) else tx = (vw - sw) / 2
            if (sh >= vh) ty = ty.coerceIn(vh - sh, 0f) else ty = (vh - sh) / 2
            matrix.postScale(s, s); matrix.postTranslate(tx, ty)
            iv.imageMatrix = matrix
        }

        // Refits on first layout and on any size change, since the view size is unknown when the
        // dialog is built.
        iv.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> refit() }

        val sd = ScaleGestureDetector(act, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(d: ScaleGestureDetector): Boolean {
                // 확대 배율은 1~6배
                scale = (scale * d.scaleFactor).coerceIn(1f, 6f); refit(); return true
            }
        })

        iv.setOnTouchListener { v, ev ->
            sd.onTouchEvent(ev)
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> { 
                    lastX = ev.x; lastY = ev.y; downT = System.currentTimeMillis(); moved = 0f 
                }
                MotionEvent.ACTION_MOVE -> {
                    if (ev.pointerCount == 1 && !sd.isInProgress) {
                        tx += (ev.x - lastX); ty += (ev.y - lastY)
                        // Total movement in pixels across the gesture, used to tell a tap from a
                        // pan.
                        moved += kotlin.math.abs(ev.x - lastX) + kotlin.math.abs(ev.y - lastY)
                        lastX = ev.x; lastY = ev.y
                        refit()
                    }
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    // The finger that stays down goes on panning from where it is now.
                    val k = if (ev.actionIndex == 0) 1 else 0
                    lastX = ev.getX(k); lastY = ev.getY(k)
                }
                MotionEvent.ACTION_UP -> { 
                    // 거의 안 움직인 짧은 탭이면 닫기
                    if (moved < 12f && (System.currentTimeMillis() - downT) < 300L) { 
                        // Lets accessibility services see the tap, which the lint suppression
                        // above relies on.
                        v.performClick(); 
                        dlg.dismiss() 
                    } 
                }
            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            true
        }
        dlg.setContentView(iv); dlg.show()
    }
}
