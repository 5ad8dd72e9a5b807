/*
 * 켤때 first sends any crash text saved under "last", then installs a default handler that saves the
 * next crash before passing it on. Sending splits that text into its first line and the first app
 * frame and posts it from a new thread.
 */
package kr.milarix.app

import android.content.Context
import android.os.Build

import java.io.PrintWriter
import java.io.StringWriter

import org.json.JSONObject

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
        Thread { postCrash(화면, 제목, 글, ctx) }.start()
    }

    // 지난번 죽은 글이 남아 있으면 지금 서버로 보낸다 (다음 실행 때)
    fun 켤때(ctx: Context) {
        val sp = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
        val 지난 = sp.getString("last", "") ?: ""
        // The key is removed before sending, so a stored crash is sent at most once even if the
        // post fails.
        if (지난.isBlank().not()) { sp.edit().remove("last").apply(); 보내기(ctx, 지난) }
        val 원래 = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            try {
                val sw = StringWriter(); e.printStackTrace(PrintWriter(sw))
                // commit writes synchronously because the process is about to end.
                sp.edit().putString("last", "$e\n$sw".take(4000)).commit()
            } catch (ignored: Throwable) {}
            원래?.uncaughtException(t, e)
        }
    }
}
