package kr.milarix.app

import android.content.Context
import android.content.SharedPreferences

/** 로그인 상태: 토큰과 부팅 때 받은 몇 가지를 기기에 남긴다. */
object Auth {
    private var prefs: SharedPreferences? = null
    @JvmField var token: String? = null
    var adminName: String = ""
        set(v) { field = v; prefs?.edit()?.putString("adminName", v)?.apply() }
    var 초대점수: Int = 0
        set(v) { field = v; prefs?.edit()?.putInt("초대점수", v)?.apply() }
    @JvmField var 회비켜짐: Boolean = false
    @JvmField var 고객센터: String = ""

    fun getToken(): String? = token

    fun isLoggedIn(): Boolean = !token.isNullOrBlank()

    fun load(ctx: Context) {
        val p = ctx.getSharedPreferences("auth", Context.MODE_PRIVATE).also { prefs = it }
        token = p.getString("token", null)
        adminName = p.getString("adminName", "") ?: ""
        초대점수 = p.getInt("초대점수", 0)
        회비켜짐 = p.getBoolean("회비켜짐", false)
        고객센터 = p.getString("고객센터", "") ?: ""
    }

    /** 로그인(인증·소셜·가입 마침)에 성공하면 받은 토큰을 남긴다. */
    fun save(ctx: Context, token: String) {
        load(ctx)
        this.token = token
        prefs?.edit()?.putString("token", token)?.apply()
    }

    fun clear(ctx: Context) {
        ctx.getSharedPreferences("auth", Context.MODE_PRIVATE).edit().clear().apply()
        token = null; adminName = ""; 초대점수 = 0; 회비켜짐 = false; 고객센터 = ""
    }

    fun set회비켜짐(v: Boolean) { 회비켜짐 = v; prefs?.edit()?.putBoolean("회비켜짐", v)?.apply() }

    fun set고객센터(v: String) { 고객센터 = v; prefs?.edit()?.putString("고객센터", v)?.apply() }
}
