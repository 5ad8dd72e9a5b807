/*
 * Shows a dialog of three wheels for AM/PM, hour 1–12 and minute in ten-minute steps. The choice
 * goes back to onPick as a 24-hour "HH:mm" string. The starting hhmm is turned into 12-hour form
 * for the wheels and turned back on confirm; cancel calls nothing.
 */
package kr.milarix.app

import android.app.Activity
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object TimeWheel {

    fun show(a: Activity, hhmm: String = "", onPick: (String) -> Unit) {
        // A missing or unparsable hour defaults to 8 and a minute to 0. So "" opens at 오전 8:00,
        // and "17:45" opens at 오후, 5 and minute index 4 ("40").
        val h0 = hhmm.substringBefore(":").toIntOrNull() ?: 8
        val m0 = hhmm.substringAfter(":", "0").toIntOrNull() ?: 0

        fun np(setup: NumberPicker.() -> Unit) = NumberPicker(a).apply {
            wrapSelectorWheel = true
            // Blocking descendant focus keeps the pickers' inner text fields from taking keyboard
            // input, so values change only by scrolling.
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            setup()
        }
        val ampm = np { minValue = 0; maxValue = 1; displayedValues = arrayOf("오전", "오후"); value = if (h0 >= 12) 1 else 0 }
        val hour = np { minValue = 1; maxValue = 12; value = if (h0 % 12 == 0) 12 else h0 % 12 }
        // Minutes are rounded down to the ten, so 45 becomes index 4. Indices 0–5 display as "00"
        // through "50".
        val minute = np { minValue = 0; maxValue = 5; displayedValues = Array(6) { "%02d".format(it * 10) }; value = (m0 / 10).coerceIn(0, 5) }
        val row = LinearLayout(a).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER
            val pad = (16 * a.resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, 0)
            addView(ampm); addView(hour); addView(minute)
        }

        MaterialAlertDialogBuilder(a)
            .setTitle("도착 시각")
            .setView(row)
            .setPositiveButton("확인") { _, _ ->
                val h24 = (hour.value % 12).let { if (ampm.value == 1) it + 12 else it }
                onPick("%02d:%02d".format(h24, minute.value * 10))
            }
            .setNegativeButton("취소", null)
            .show()
    }
}
