package kr.milarix.app

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** 상태 막대와 아래 막대(키보드를 따르면 키보드까지)만큼 위아래 칸을 띄운다. */
object Bars {
    fun fit(root: View, top: View, bottom: View? = null, ime: Boolean = false) {
        val t0 = top.paddingTop
        val b0 = bottom?.paddingBottom ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val low = if (ime) maxOf(bars.bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom) else bars.bottom
            top.setPadding(top.paddingLeft, t0 + bars.top, top.paddingRight, top.paddingBottom)
            bottom?.let { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, b0 + low) }
            insets
        }
    }
}
