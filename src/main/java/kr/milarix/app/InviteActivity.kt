package kr.milarix.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kr.milarix.app.databinding.ActivityInviteBinding

/** 아는 기사님 알려주기 — 내 추천 번호, 점수 규칙, 복사·보내기 */
class InviteActivity : AppCompatActivity() {

    private lateinit var b: ActivityInviteBinding
    private var 코드 = ""

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(Ui.wrap(base))
    }

    override fun onCreate(s: Bundle?) {
        super.onCreate(s)
        b = ActivityInviteBinding.inflate(layoutInflater)
        setContentView(b.root)
        Bars.fit(b.root, b.topbar.root, b.share)
        b.topbar.back.setOnClickListener { finish() }
        b.topbar.topTitle.text = "아는 기사님 알려주기"
        b.topbar.topSub.text = if (Auth.초대점수 > 0) "가입하시면 ${Auth.초대점수}점을 드립니다" else "함께 일할 기사님을 알려주세요"

        b.codeCopy.setOnClickListener {
            if (코드.isEmpty()) return@setOnClickListener
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("추천인", 코드))
            toast("추천인 번호를 복사했습니다")
        }
        b.share.setOnClickListener {
            if (코드.isEmpty()) return@setOnClickListener
            val 글 = "${getString(R.string.app_name)} 앱에 가입하실 때 추천인에 $코드 를 넣어 주세요."
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, 글), "초대 보내기"))
        }
        load()
    }

    private fun load() = lifecycleScope.launch {
        runCatching { Api.invite() }.onSuccess { d ->
            코드 = d.글("code")
            b.code.text = Go.pretty(코드)
            val 점수 = d.optInt("점수", Auth.초대점수)
            val 몇명 = d.optInt("몇명까지"); val 남은 = d.optInt("남은자리", -1)
            b.how.text = buildString {
                append(d.글("how", "가입할 때 추천인에 이 번호를 넣어 달라고 해 주세요."))
                if (점수 > 0) {
                    append("\n\n알려드린 분이 가입을 마치면 ${점수}점이 갑니다")
                    if (몇명 > 0) append(" (최대 ${몇명}명" + (if (남은 >= 0) " · 남은 자리 ${남은}명)" else ")"))
                }
            }
            // 내가 알려준 분들
            b.box.removeAllViews()
            val arr = d.optJSONArray("items") ?: return@onSuccess
            if (arr.length() == 0) return@onSuccess
            b.box.addView(글줄("알려드린 분 ${arr.length()}명", R.color.txt))
            for (i in 0 until arr.length()) {
                val x = arr.getJSONObject(i)
                b.box.addView(글줄(listOf(x.글("name"), x.글("at")).filter { it.isNotEmpty() }.joinToString(" · "), R.color.sub))
            }
        }.onFailure { toast(it.message ?: "불러오지 못했습니다") }
    }

    private fun 글줄(글: String, 색: Int) = TextView(this).apply {
        text = 글; textSize = 14.5f; setTextColor(getColor(색))
        setPadding(dp(4), dp(6), dp(4), dp(6))
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun toast(s: String) = Toast.makeText(this, s, Toast.LENGTH_SHORT).show()

    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
