/*
 * Applies the bundled regular and bold typefaces to TextViews. Each typeface is loaded once and
 * cached in the object. A font that fails to load stays null and is tried again on the next call.
 */
package kr.milarix.app

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

object 글꼴 {
    private var regular: Typeface? = null
    private var bold: Typeface? = null

    private fun load(ctx: Context) {
        if (regular == null) regular = runCatching {
            ResourcesCompat.getFont(ctx, R.font.pretendard_regular)
        }.getOrNull()
        if (bold == null) bold = runCatching {
            ResourcesCompat.getFont(ctx, R.font.pretendard_bold)
        }.getOrNull()
    }

    fun 본문(tv: TextView) {
        load(tv.context)
        // If the regular font failed to load, the view keeps its current typeface but still gets
        // the spacing changes.
        regular?.let { tv.typeface = it }
        tv.letterSpacing = -0.01f
        tv.includeFontPadding = false
    }

    fun 제목(tv: TextView) {
        load(tv.context)
        // Without the bundled bold font, a bold style is derived from the view's current typeface.
        tv.typeface = bold ?: android.graphics.Typeface.create(tv.typeface, android.graphics.Typeface.BOLD)
        tv.letterSpacing = -0.02f
        tv.includeFontPadding = false
    }
}
