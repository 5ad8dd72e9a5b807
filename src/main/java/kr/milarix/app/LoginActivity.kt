package kr.milarix.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kakao.sdk.user.UserApiClient
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.OAuthLoginCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.milarix.app.CarsActivity.Companion.축목록
import kr.milarix.app.CarsActivity.Companion.톤키
import kr.milarix.app.databinding.ActivityLoginBinding
import org.json.JSONObject

/**
 * 들어가기 — 카카오, 네이버, 휴대폰 인증번호, 운영자에게 받은 로그인 코드로 들어온다.
 * 처음 쓰는 번호면 가입 정보를 함께 넣고, extra "finish" 가 true 면 소셜로 들어온 분의 가입 마치기만 보인다.
 */
class LoginActivity : AppCompatActivity() {

    internal lateinit var b: ActivityLoginBinding
    private var 마치기 = false

    // 가입 칸(my*)과 마치기 칸(f*)이 함께 쓰는 차와 알림 지역. 알림전국 -1 = 안 고름.
    private var ton = ""; private var axle = ""
    private var 알림전국 = -1; private var 알림지역: List<String> = emptyList()

    private var 시계: Job? = null
    private var 누구: Job? = null
    private var 찾는번호 = ""

    private val 지역고르기 = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { 지역받기(it) }

    override fun attachBaseContext(base: Context) = super.attachBaseContext(Ui.wrap(base))

    override fun onCreate(s: Bundle?) {
        super.onCreate(s)
        Auth.load(this); Api.load(this)
        b = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(b.root)
        Bars.fit(b.root, b.root, b.root, true)
        마치기 = intent.getBooleanExtra("finish", false)

        for (v in listOf(b.step2, b.joinBox, b.devCode, b.myInviteWho, b.fInviteWho, b.kakaoBtn)) v.visibility = View.GONE
        b.finishBox.visibility = vis(마치기)
        if (마치기) for (v in listOf(b.socialBox, b.orPhone, b.phoneBox, b.codeLink)) v.visibility = View.GONE
        b.myNotiSum.text = "알림 받을 지역을 골라주세요"; b.fNotiSum.text = b.myNotiSum.text
        차그리기()

        b.kakaoBtn.setOnClickListener { 카카오() }
        b.naverBtn.setOnClickListener { 네이버() }
        b.send.setOnClickListener { 번호받기() }
        b.again.setOnClickListener { 번호받기() }
        b.codeLink.setOnClickListener {
            val phone = 번호(b.phone)
            if (phone.length < 10) toast("휴대폰 번호를 먼저 넣어주세요") else 코드칸(phone, null)
        }
        b.verify.setOnClickListener { 확인() }
        b.finishBtn.setOnClickListener { 가입마치기() }
        for (t in listOf(b.myTon, b.fTon)) t.setOnClickListener { 톤고르기() }
        for (t in listOf(b.myAxle, b.fAxle)) t.setOnClickListener { 축고르기() }
        for (t in listOf(b.myPickRegion, b.fPickRegion)) t.setOnClickListener { 지역열기() }
        b.myInvite.addTextChangedListener(InviteWhoWatcher(this))
        b.fInvite.doAfterTextChanged { 추천인누구인지(it?.toString().orEmpty(), b.fInviteWho) }
        b.findLink.setOnClickListener { 찾기창() }
        b.guideLink.setOnClickListener { startActivity(Intent(this, GuideActivity::class.java)) }

        if (마치기) 마치기준비() else 방법보기()
    }

    // 서버가 켠 들어가는 길만 보인다. 못 읽으면 휴대폰 번호와 로그인 코드만.
    private fun 방법보기() = lifecycleScope.launch {
        val m = runCatching { Api.authMethods() }.getOrNull() ?: JSONObject()
        val kakao = m.optBoolean("kakao"); val naver = m.optBoolean("naver"); val phone = m.optBoolean("phone", true)
        b.socialBox.visibility = vis(kakao || naver)
        b.kakaoBtn.visibility = vis(kakao)
        b.naverBtn.visibility = vis(naver); b.naverNote.visibility = vis(naver)
        b.orPhone.visibility = vis((kakao || naver) && phone)
        b.phoneBox.visibility = vis(phone)
        b.codeLink.visibility = vis(m.optBoolean("code", true))
    }

    private fun 카카오() = UserApiClient.instance.loginWithKakaoAccount(this) { t, e ->
        if (t != null) 소셜("kakao", t.accessToken) else toast(e?.message ?: "카카오로 들어가지 못했습니다")
    }

    private fun 네이버() = NaverIdLoginSDK.authenticate(this, object : OAuthLoginCallback {
        override fun onSuccess() { 소셜("naver", NaverIdLoginSDK.getAccessToken().orEmpty()) }
        override fun onFailure(httpStatus: Int, message: String) = toast(message.ifBlank { "네이버로 들어가지 못했습니다" })
        override fun onError(errorCode: Int, message: String) = onFailure(errorCode, message)
    })

    private fun 소셜(provider: String, token: String) = lifecycleScope.launch {
        runCatching { Api.authSocial(provider, token) }
            .onSuccess { 들어가기(it) }
            .onFailure { toast(it.message ?: "들어가지 못했습니다") }
    }

    // 인증번호 받기·다시 받기.
    private fun 번호받기() {
        val phone = 번호(b.phone)
        if (phone.length < 10) { toast("휴대폰 번호를 바르게 넣어주세요"); return }
        b.send.isEnabled = false; b.again.isEnabled = false
        lifecycleScope.launch {
            runCatching { Api.authRequest(phone) }
                .onSuccess { 코드칸(phone, it) }
                .onFailure { toast(it.message ?: "인증번호를 보내지 못했습니다") }
            b.send.isEnabled = true; b.again.isEnabled = true
        }
    }

    // 코드 넣는 칸. r 이 null 이면 운영자에게 받은 코드라 시계·다시 받기·가입 칸이 없다.
    private fun 코드칸(phone: String, r: JSONObject?) {
        b.step2.visibility = View.VISIBLE
        b.sentTo.text = if (r == null) "${Go.pretty(phone)} · 운영자에게 받은 로그인 코드를 넣어주세요"
            else "${Go.pretty(r.글("sent_to").ifEmpty { phone })} 으로 인증번호를 보냈습니다"
        val dev = r?.글("dev_code").orEmpty()
        b.devCode.visibility = vis(dev.isNotEmpty()); b.devCode.text = "시험 서버 인증번호  $dev"
        b.timer.visibility = vis(r != null); b.again.visibility = vis(r != null)
        b.joinBox.visibility = vis(r != null && !r.optBoolean("가입됨", true))
        b.code.setText(""); b.code.requestFocus()
        시계?.cancel()
        if (r != null) 시계 = lifecycleScope.launch {
            for (s in r.optInt("ttl", 180) downTo 0) {
                b.timer.text = if (s > 0) Fmt.left(s) else "시간이 지났습니다 · 다시 받아주세요"
                delay(1000)
            }
        }
    }

    // 인증번호(또는 로그인 코드) 확인. 처음 쓰는 번호면 가입 정보를 함께 보낸다.
    private fun 확인() {
        val phone = 번호(b.phone); val code = b.code.text.toString().trim()
        if (code.isEmpty()) { toast("인증번호를 넣어주세요"); return }
        val 가입 = b.joinBox.visibility == View.VISIBLE
        if (가입 && b.name.text.isBlank()) { toast("이름을 넣어주세요"); return }
        b.verify.isEnabled = false
        lifecycleScope.launch {
            runCatching {
                if (!가입) Api.authVerify(phone, code)
                else Api.authVerify(phone, code, b.name.text.toString().trim(), 알림지역.firstOrNull() ?: "", ton, axle,
                    b.myBoom.text.toString().trim(), 번호(b.myInvite), 알림전국, 알림지역.joinToString(","))
            }.onSuccess { 들어가기(it) }.onFailure { toast(it.message ?: "확인하지 못했습니다") }
            b.verify.isEnabled = true
        }
    }

    // 소셜로 들어온 분: 이름과 번호를 채워 둔다.
    private fun 마치기준비() = lifecycleScope.launch {
        b.finishHello.text = "반갑습니다. 몇 가지만 넣으면 가입이 끝납니다"
        runCatching { Api.boot() }.onSuccess { d ->
            val me = d.optJSONObject("me") ?: JSONObject()
            val 이름 = me.글("name")
            if (이름.isNotEmpty()) b.finishHello.text = "$이름 님, 반갑습니다. 몇 가지만 넣으면 가입이 끝납니다"
            if (b.fName.text.isEmpty()) b.fName.setText(이름)
            if (b.fPhone.text.isEmpty()) b.fPhone.setText(me.글("phone"))
        }
    }

    private fun 가입마치기() {
        val name = b.fName.text.toString().trim(); val phone = 번호(b.fPhone)
        if (name.isEmpty() || phone.length < 10) { toast("이름과 휴대폰 번호를 넣어주세요"); return }
        b.finishBtn.isEnabled = false
        lifecycleScope.launch {
            runCatching {
                Api.authFinish(phone, name, 알림지역.firstOrNull() ?: "", ton, axle, b.fBoom.text.toString().trim(),
                    invite = 번호(b.fInvite), notiAll = 알림전국, notiRegions = 알림지역.joinToString(","))
            }.onSuccess { 들어가기(it) }.onFailure { toast(it.message ?: "가입을 마치지 못했습니다") }
            b.finishBtn.isEnabled = true
        }
    }

    // 받은 토큰을 남기고 첫 화면으로. 가입이 덜 끝났으면 첫 화면이 여기로 다시 보낸다.
    private fun 들어가기(r: JSONObject) {
        val t = r.글("token").ifEmpty { Auth.token.orEmpty() }
        if (t.isEmpty()) { toast("들어가지 못했습니다. 다시 해주세요"); return }
        Auth.save(this, t)
        startActivity(Intent(this, MainActivity::class.java)); finish()
    }

    private fun 톤고르기() {
        MaterialAlertDialogBuilder(this)
            .setTitle("톤수")
            .setItems(톤키.map { Fmt.tonName(it) }.toTypedArray()) { _, i ->
                ton = 톤키[i]
                if (axle !in 축목록(ton)) axle = ""
                차그리기()
            }
            .show()
    }

    private fun 축고르기() {
        val o = 축목록(ton)
        MaterialAlertDialogBuilder(this)
            .setTitle("축 · 차종")
            .setItems(o.map { it.ifBlank { "안 고름" } }.toTypedArray()) { _, i -> axle = o[i]; 차그리기() }
            .show()
    }

    // 톤·축 칸을 두 묶음 다 다시 채운다. 보기가 하나뿐인 톤은 축 칸을 숨긴다.
    private fun 차그리기() {
        val t = (if (ton.isEmpty()) "톤수 고르기" else Fmt.tonName(ton)) + "   ▾"
        val a = axle.ifBlank { "안 고름" } + "   ▾"
        val v = vis(축목록(ton).size > 1)
        for ((tv, av, lb) in listOf(Triple(b.myTon, b.myAxle, b.myAxleLbl), Triple(b.fTon, b.fAxle, b.fAxleLbl))) {
            tv.text = t; av.text = a; av.visibility = v; lb.visibility = v
        }
    }

    private fun 지역열기() = 지역고르기.launch(Intent(this, RegionActivity::class.java)
        .putExtra("pick", true).putExtra("all", 알림전국 == 1).putStringArrayListExtra("regions", ArrayList(알림지역)))

    private fun 지역받기(r: ActivityResult) {
        val d = r.data ?: return
        if (r.resultCode != RESULT_OK) return
        알림전국 = if (d.getBooleanExtra("all", false)) 1 else 0
        알림지역 = d.getStringArrayListExtra("regions").orEmpty()
        b.myNotiSum.text = when {
            알림전국 == 1 -> "전국 — 어디서 난 오더든 울립니다"
            알림지역.isEmpty() -> "아직 안 고르셨습니다"
            else -> 알림지역.joinToString(" · ")
        }
        b.fNotiSum.text = b.myNotiSum.text
    }

    // 추천인 번호를 치는 동안: 번호가 다 차면 누구인지 묻고, 모자라면 숨긴다.
    internal fun 추천인누구인지(number: String, view: TextView) {
        누구?.cancel()
        val d = number.filter { it.isDigit() }
        if (d.length < 10) { view.visibility = View.GONE; return }
        누구 = lifecycleScope.launch { showInviteWho(d, view) }
    }

    private fun 찾기창() {
        val et = EditText(this).apply {
            hint = "가입할 때 쓴 휴대폰 번호"; textSize = 17f
            inputType = InputType.TYPE_CLASS_PHONE; setSingleLine()
        }
        val box = FrameLayout(this).apply { setPadding(dp(20), dp(8), dp(20), 0); addView(et) }
        MaterialAlertDialogBuilder(this)
            .setTitle("내 계정 찾기")
            .setMessage("번호를 넣으면 그 번호가 어떻게 가입했는지 알려드립니다.")
            .setView(box)
            .setPositiveButton("찾기") { _, _ ->
                찾는번호 = 번호(et)
                lifecycleScope.launch { checkPhoneJoin(찾는번호) }
            }
            .setNegativeButton("그만", null)
            .show()
    }

    // 찾은 결과. 소셜로 새로 들어와 있으면 원래 계정에 이어 달라고 운영자에게 부탁할 수 있다.
    internal fun 가입방법보이기(j: JSONObject) {
        val 가입됨 = j.optBoolean("가입됨")
        val msg = j.글("msg").ifEmpty {
            if (가입됨) "${j.글("이름")} 님 · ${j.글("방법").ifEmpty { "전화" }}로 가입하셨습니다"
            else "이 번호로 가입한 계정이 없습니다"
        }
        val d = MaterialAlertDialogBuilder(this).setTitle("내 계정 찾기").setMessage(msg).setPositiveButton("확인", null)
        if (가입됨 && Auth.isLoggedIn())
            d.setNeutralButton("원래 계정에 이어주세요") { _, _ -> lifecycleScope.launch { sendHelpRequest(찾는번호) } }
        d.show()
    }

    private fun 번호(e: EditText) = e.text.toString().filter { it.isDigit() }
    private fun vis(on: Boolean) = if (on) View.VISIBLE else View.GONE
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
    internal fun toast(s: String) = Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
}
