/*
 * Stores the theme mode and font scale in the "ui" preferences and applies them to contexts. wrap
 * takes a base context and multiplies the system font scale by the stored one. setMode saves the
 * mode, then applies it.
 */
package kr.milarix.app

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

object Ui {
    private fun pref(ctx: Context) = ctx.getSharedPreferences("ui", Context.MODE_PRIVATE)

    fun mode(c: Context) = pref(c).getString("mode", "system") ?: "system"
    fun scale(c: Context) = pref(c).getFloat("scale", 1.0f)

    /**
     * Values of 1.3 and up are "아주 크게", 1.15 and up "크게", and anything lower "보통".
     */
    fun scaleName(v: Float) = when { v >= 1.3f -> "아주 크게"; v >= 1.15f -> "크게"; else -> "보통" }

    const val SYSTEM = "system"
    const val LIGHT = "light"
    const val DARK = "dark"

    fun setMode(c: Context, m: String) {
        pref(c).edit().putString("mode", m).apply()
        apply(m)
    }
    /**
     * Only stores the value; it takes effect on the next call to wrap.
     */
    fun setScale(c: Context, v: Float) { pref(c).edit().putFloat("scale", v).apply() }

    // The stored mode is not consulted: the app always runs with the light theme.
    fun apply(m: String) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    fun wrap(base: Context): Context {
        apply(mode(base))
        val s = scale(base)
        // At scale 1.0 the base context is returned unchanged. Otherwise a system fontScale of 1.1
        // with a stored 1.15 gives 1.265.
        if (s == 1.0f) return base
        val cfg = Configuration(base.resources.configuration)
        cfg.fontScale = base.resources.configuration.fontScale * s
        return base.createConfigurationContext(cfg)
    }
}
