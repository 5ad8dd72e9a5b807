/*
 * Shows the main order list: it loads a main bundle and the orders from the server, then draws the
 * list, the bell count, the invite bar, the problem box and a side-drawer menu built in code. The
 * three filter values fCity, fTon and fPay are kept in the "filter" shared preferences. Each
 * change goes through saveFilters, which stores them, redraws the filter bar and calls load again.
 * While resumed, a ticker refreshes the adapter clock every second and reloads every twentieth
 * tick. Login state comes from Auth. Two 401 failures in a row log out. The
 * notification-permission request waits until any location request has been answered.
 */
package kr.milarix.app

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.navercorp.nid.NaverIdLoginSDK
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kr.milarix.app.databinding.ActivityMainBinding
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    /**
     * Set only in onCreate after the login check, so code that touches it must not run when
     * onCreate left early for LoginActivity.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Holds the per-second ticker so onPause can cancel it; onResume starts a new one each time.
     */
    private var tick: Job? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private var 뒤로누른때 = 0L
    // 401이 연달아 난 횟수. 두 번이면 로그아웃한다.
    //   401이 아닌 결과가 오면 0으로 되돌린다.
    private var 연속401 = 0
    internal var 팝업봤나 = false
    /**
     * -1 means no load has succeeded yet, so the first count is only recorded and never rings.
     */
    private var lastUnseen = -1

    /**
     * Each row callback passes the tapped Order to the matching method of this activity.
     */
    private val adapter = OrderAdapter(
        onClick = { openOrder(it) },
        onTake = { applyNow(it) },
        onCancel = { cancelApply(it) }
    )

    /**
     * Empty string means "no filter" for each of the three. fCity may also hold NOTI_ONLY.
     */
    internal var fCity = ""; internal var fTon = ""; internal var fPay = ""

    /**
     * Reads back the filters saved by saveFilters under the keys city, ton and pay in the same
     * "filter" file. It wires the buttons and then draws the bar once without loading.
     */
    private fun setupFilters() {
        val prefs = getSharedPreferences("filter", Context.MODE_PRIVATE)
        fCity = prefs.getString("city", "") ?: ""
        fTon = prefs.getString("ton", "") ?: ""
        fPay = prefs.getString("pay", "") ?: ""

        binding.myBtn.setOnClickListener {
            startActivity(Intent(this, MyActivity::class.java))   // 내 작업
        }
        binding.inviteBar.setOnClickListener {
            startActivity(Intent(this, InviteActivity::class.java))
        }

        // 깔때기 버튼과 거르기 글자 둘 다 같은 창을 연다.
        binding.filterBtn.setOnClickListener { 거르기() }
        binding.filterText.setOnClickListener { 거르기() }

        // ✕ = 거르기를 모두 푼다.
        binding.fClear.setOnClickListener {
            fCity = ""; fTon = ""; fPay = ""
            saveFilters()
        }
        drawFilters()
    }

    /**
     * Runs the suspend pickCity in lifecycleScope, so it is cancelled if the activity is
     * destroyed.
     */
    private fun pickCity() = lifecycleScope.launch { pickCity(this@MainActivity) }

    private fun 거르기() {
        // Maps the empty string to "전체" and the NOTI_ONLY sentinel to "내 알림 지역". Any other value
        // is shown as is.
        val 지역하나 = when { fCity == "" -> "전체"; fCity == NOTI_ONLY -> "내 알림 지역"; else -> fCity }
        val 톤수하나 = if (fTon.isNotEmpty()) Fmt.tonName(fTon) else "전체"
        val 항목 = arrayListOf("지역 고르기  ·  지금 $지역하나", "톤수 고르기  ·  지금 $톤수하나")
        // The third item is added only when some filter is set, so the else branch at index 2 can
        // be chosen only then.
        if (fCity.isNotEmpty() || fTon.isNotEmpty() || fPay.isNotEmpty()) 항목.add("모두 풀기")
        MaterialAlertDialogBuilder(this).setTitle("걸러보기")
            .setItems(항목.toTypedArray()) { _, which ->
                when (which) {
                    0 -> pickCity()
                    1 -> pickTon()
                    else -> { fCity = ""; fTon = ""; fPay = ""; saveFilters() }
                }
            }
            .setNegativeButton("닫기", null).show()
    }

    private fun pickPay() {
        val items = listOf("결제 전체", "직수", "싸인")
        val codes = listOf("", "direct", "sign")
        // items and codes line up by index. Tapping "직수" at index 1 stores "direct", and index 0
        // clears the pay filter.
        MaterialAlertDialogBuilder(this).setTitle("결제 방식").setItems(items.toTypedArray()) { _, i -> fPay = codes[i]; saveFilters() }.show()
    }

    private fun pickTon() {
        // Index 0, the empty code, clears the ton filter. Labels come from the same list, so the
        // index i picked in the dialog always points at its own code.
        val codes = listOf("", "1t", "2t", "3.5t", "5t", "8t", "17t", "19t", "3tj", "5tj")
        val labels = codes.map { if (it.isEmpty()) "톤수 전체" else Fmt.tonName(it) }
        MaterialAlertDialogBuilder(this).setTitle("어떤 차를 볼까요").setItems(labels.toTypedArray()) { _, i -> fTon = codes[i]; saveFilters() }.show()
    }

    companion object {
        const val NOTI_ONLY = "@noti"
    }

    private fun filterPrefs() = getSharedPreferences("filter", MODE_PRIVATE)

    /**
     * Every filter change writes the prefs asynchronously with apply, redraws the bar and starts a
     * new network load.
     */
    internal fun saveFilters() {
        filterPrefs().edit().putString("city", fCity).putString("ton", fTon).putString("pay", fPay).apply()
        drawFilters()
        load()
    }

    private fun drawFilters() {
        val parts = mutableListOf<String>()
        if (fCity != "") parts.add(if (fCity == NOTI_ONLY) "내 알림 지역" else fCity)
        if (fTon.isNotEmpty()) parts.add(Fmt.tonName(fTon))
        // Any non-empty pay value other than "direct" is shown as "싸인".
        if (fPay.isNotEmpty()) parts.add(if (fPay == "direct") "직수" else "싸인")
        val any = parts.isNotEmpty()
        binding.filterDot.visibility = if (any) View.VISIBLE else View.GONE
        binding.filterBar.visibility = if (any) View.VISIBLE else View.GONE
        // The text is set even with no filters, but then the bar is hidden.
        binding.filterText.text = "걸러보는 중 · " + parts.joinToString(" · ")
    }

    internal fun toast(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns the launched Job. Each call starts a separate load, so overlapping calls can finish
     * in any order.
     */
    internal fun load() = lifecycleScope.launch {
       // 메인 묶음(me 등)과 오더 목록을 한 번에 받는다.
        binding.swipe.isRefreshing = true
        // Wrapping loadData in coroutineScope lets runCatching catch failures from any child
        // work, and the result unpacks into the main bundle and the order list.
        runCatching { coroutineScope { loadData(this@MainActivity) } }.onSuccess { (main, orders) ->
            연속401 = 0           // 한 번이라도 닿았으니, 통신 문제였다면 이걸로 지나간다
            // A missing "me" becomes an empty object, so the opt calls below return their
            // defaults.
            val me = main.optJSONObject("me") ?: JSONObject()

            // 가입 안 끝난 기사 — 로그인 화면으로 되돌려보낸다.
            if (main.has("me") && !me.optBoolean("가입완료", true)) {
                startActivity(Intent(this@MainActivity, LoginActivity::class.java).putExtra("finish", true))
                // Returning here skips the drawing below, but the refresh spinner is still cleared
                // after runCatching.
                finish(); return@onSuccess
            }

            Auth.adminName = me.optString("admin", "")
            // 내 로그인이 어느 통로로 들어왔나 — 로그아웃 문구에 쓴다.
            로그인방법 = me.optString("로그인방법", "").let { if (it == "null") "" else it }
            // 회비(사용료)가 켜졌나
            val 사용료 = me.optJSONObject("사용료")
            Auth.set회비켜짐(사용료 != null && 사용료.optBoolean("켜져있나"))
            Auth.set고객센터(main.optString("고객센터").let { if (it == "null") "" else it })
            Auth.초대점수 = main.optInt("초대점수")
            // The bar appears only when the invite score is above 0 and approved is exactly 1.
            binding.inviteBar.visibility =                                           if (Auth.초대점수 > 0 && me.optInt("approved") == 1) View.VISIBLE else View.GONE
            binding.inviteText.text = "아는 기사님 알려주기 — ${Auth.초대점수}점"

            // problemBox: me 객체로 그린다.
            막힘띠.그리기(binding.problemBox, 막힘띠.뽑기(this@MainActivity, me))

            val 문의안읽음 = me.optInt("문의안읽음")
            binding.menuDot.visibility = if (문의안읽음 > 0) View.VISIBLE else View.GONE   // 줄 아이콘에 점
            // Rebuilds the whole drawer menu with the fresh me data.
            메뉴그리기(me)

            // Falls back to name when nick is blank or the text "null".
            val 이름 = me.optString("nick", "").let { if (it.isBlank() || it == "null") me.optString("name") else it }
            binding.who.text = 이름
            // 서랍 머리 — 이름과 포인트
            binding.drawerName.text = 이름
            binding.drawerSub.text = "포인트 " + Fmt.point(me.optInt("balance"))

            // 알림 뱃지 — me의 unseen, 없으면 바깥의 unseen
            val unseenTotal = me.optInt("unseen", main.optInt("unseen"))
            // 벨에는 「내일안읽음」을 보이고, 없으면 전체 안 읽음을 쓴다.
            val bellCount = me.optInt("내일안읽음", unseenTotal)
            // For example, 0 shows "알림", 37 shows "알림 37" and 150 shows "알림 99+".
            binding.bell.text = when { bellCount <= 0 -> "알림"; bellCount > 99 -> "알림 99+"; else -> "알림 $bellCount" }
            // Rings only when the count grows between two successful loads, for example from 3 to
            // 5. A drop or the first load does not ring.
            if (lastUnseen >= 0 && unseenTotal > lastUnseen) ringNew() // 안 읽은 알림이 늘었으면 울린다
            lastUnseen = unseenTotal

            adapter.submit(orders)

            // 지난 오더 더보기는 감춘다
            binding.pastToggle.visibility = View.GONE

            binding.empty.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
            // With no filter set, the general empty text is used; otherwise the text suggests
            // widening the filters.
            binding.empty.text = if (fCity.isBlank() && fTon.isBlank() && fPay.isBlank())
                "지금 올라온 오더가 없습니다\n\n" +
                "· 새 오더가 올라오면 바로 알림이 옵니다 (앱을 꺼 두셔도 됩니다)\n" +
                "· 알림 받을 지역을 넓히면 더 많이 옵니다 — 메뉴 → 알림\n" +
                "· 일감이 있으시면 아래 «＋ 발주하기» 로 올려 보세요.\n" +
                "   발주는 점수가 쌓여, 나중에 받을 때 앞자리로 갑니다."
            else
                "고른 조건에 맞는 오더가 없습니다\n\n위 깔때기(▼)를 눌러 조건을 넓혀 보세요.\n새 오더가 올라오면 알림이 옵니다."
        }.onFailure { e ->
            if (e is Api.ApiError && e.code == 401) {
                // 401이 연달아 두 번 나면 로그아웃하고,
                //   한 번이면 「잠깐 끊겼습니다 — 다시 불러오세요」로 둔다.
                연속401 += 1
                // The first 401 sets the counter to 1 and keeps the user logged in. A second 401
                // with no success in between makes it 2 and logs out.
                if (연속401 >= 2) { logout(); return@onFailure }
                binding.empty.visibility = View.VISIBLE
                binding.empty.text = "잠깐 끊겼습니다\n\n아래로 당겨 다시 불러오세요."
                adapter.submit(emptyList())
                binding.swipe.isRefreshing = false
            } else {
                // Any non-401 failure also resets the streak, so a 401 after it counts as the
                // first again.
                연속401 = 0
                binding.empty.visibility = View.VISIBLE
                binding.empty.text = "서버에 닿지 못했습니다\n\n인터넷이 되는지 보시고,\n아래로 당겨 다시 불러오세요.\n\n계속 안 되면 서버 컴퓨터가 켜져 있는지 확인해 주세요."
                adapter.submit(emptyList())
            }
        }
       // Runs after every outcome, including the early return for unfinished sign-up.
       binding.swipe.isRefreshing = false
    }

    /** 새 알림 도착 — 아직 안 본 알림 중 첫 것을 띄운다. */
    private fun ringNew() = lifecycleScope.launch {
       // Takes the first component of the result as the list. If no entry has seen == 0, nothing
       // is shown.
       runCatching { Api.notifications() }.onSuccess { (list) ->
            val n = list.firstOrNull { it.optInt("seen") == 0 } ?: return@onSuccess
            Notif.show(this@MainActivity, n.optString("title"), n.optString("body"), n.optInt("ord_id"))
        }
    }

    private fun openOrder(o: Order) {
        startActivity(Intent(this, OrderActivity::class.java).putExtra("id", o.id))
    }

    private fun applyNow(o: Order) {
        lifecycleScope.launch {
            applyNow(this@MainActivity, o)
        }
    }

    private fun cancelApply(o: Order) {
        lifecycleScope.launch {
            cancelApply(this@MainActivity, o)
        }
    }

    /**
     * Starts the server logout, clears local auth and the Naver session, then goes to
     * LoginActivity and finishes.
     */
    private fun logout() {
        // 서버 세션도 같이 끊는다
        runCatching { if (!Auth.token.isNullOrBlank()) 
            // Sent on a separate thread so the UI does not wait. Errors are swallowed, and
            // Auth.clear below does not wait for it.
            Thread { runCatching { kr.milarix.app.Api.그냥보내기("/api/logout", org.json.JSONObject()) } }.start()
         }
        Auth.clear(this)
        runCatching { NaverIdLoginSDK.logout() }   // 네이버 쪽 세션도 푼다
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun attachBaseContext(newBase: Context) {
        // Ui.wrap sets the context before any resources are read.
        super.attachBaseContext(Ui.wrap(newBase)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both must load before the isLoggedIn checks below.
        Auth.load(this); Api.load(this)
        앱죽음보고.켤때(this)

        // 로그인돼 있으면 푸시 기기를 등록하고 위치 권한을 묻는다.
        if (Auth.isLoggedIn()) { 
            runCatching { PushHook.register() }
            // Where.ask returns whether a location request is now showing. That answer decides
            // whether the notification request waits for onRequestPermissionsResult.
            위치묻는중 = Where.ask(this)
        }

        if (!Auth.isLoggedIn()) {
            // Returns before binding is set, so nothing below runs for a logged-out user.
            startActivity(Intent(this, LoginActivity::class.java)); finish(); return
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Bars.fit(binding.content, binding.topbar, binding.postBar)
        Bars.fit(binding.drawerPanel, binding.drawerHead, binding.drawerMenu)

        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter

        binding.swipe.setOnRefreshListener { load() }
        binding.btnPost.setOnClickListener { startActivity(Intent(this, PostActivity::class.java)) }
        binding.menuBtn.setOnClickListener { 메뉴열기() }
        binding.who.setOnClickListener { 메뉴열기() }
        binding.drawerHead.setOnClickListener { 닫고 { startActivity(Intent(this, MeActivity::class.java)) } }
        binding.bell.setOnClickListener { startActivity(Intent(this, NotiActivity::class.java)) }
        // Draws the menu without data first. Fields that need me stay blank until load passes it.
        메뉴그리기(null)

        // 뒤로가기 — 열린 서랍부터 닫고, 2초 안에 두 번 누르면 닫는다.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // An open drawer takes the back press first and does not start the exit timer.
                if (binding.drawer.isDrawerOpen(GravityCompat.START)) { binding.drawer.closeDrawers(); return }
                val now = System.currentTimeMillis()
                // For example, presses at t=0 and t=1500 ms close the screen. A second press at
                // t=2500 only shows the toast again and restarts the 2-second window.
                if (now - 뒤로누른때 < 2000) { finish() } else { 뒤로누른때 = now; Toast.makeText(this@MainActivity, "한 번 더 누르면 앱이 닫힙니다", Toast.LENGTH_SHORT).show() }
            }
        })
        binding.drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() { })

        setupFilters()   // 지역·톤수
        if (!위치묻는중) 알림권한()          // 알림 권한이 없으면 묻는다 (위치를 묻는 중이면 그 답 뒤에)
    }

    // 위치 권한 창이 떠 있는 동안에는 알림 권한을 묻지 않는다: 두 번째 물음은 답 없이 거절로 돌아온다.
    private var 위치묻는중 = false

    private fun 알림권한() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
            != android.content.pm.PackageManager.PERMISSION_GRANTED)
            알림물음.launch(android.Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Registered while the activity is being built, which the Activity Result API requires before
     * the activity is started. A refusal offers to open this app's notification settings.
     */
    private val 알림물음 =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
            if (!ok) MaterialAlertDialogBuilder(this)
                .setTitle("알림이 꺼져 있습니다")
                .setMessage("새 오더가 떠도 소리가 나지 않습니다.\n설정에서 ${getString(R.string.app_name)} 알림을 켜주세요.")
                .setPositiveButton("설정 열기") { _, _ ->
                    startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName))
                }
                .setNegativeButton("나중에", null).show()
        }

    /**
     * Filled by load and read by the logout dialog and the logout menu row.
     */
    private var 로그인방법: String = ""   // 로그아웃 문구에 쓴다

    private fun 메뉴열기() {
        binding.drawer.openDrawer(GravityCompat.START)
    }

    private fun 닫고(할일: () -> Unit) {
        binding.drawer.closeDrawers()
        // The 200 ms delay lets the drawer finish closing before the action runs.
        binding.drawer.postDelayed({ 할일() }, 200) // 서랍이 닫힌 뒤 넘긴다
    }

    private fun 알림지역요약(me: JSONObject?): String {
        if (me == null) return ""
        // noti_all == 1 wins over any region list.
        if (me.optInt("noti_all") == 1) return "전국"
        // For example, "서울, 부산 ,,인천" splits into three trimmed names and returns "서울 외 2". An
        // empty or "null" value returns "안 정함".
        val list = (me.optString("noti_regions", "").let { if (it == "null") "" else it })
            .split(",").map { it.trim() }.filter { it.isNotBlank() }
        return when {
            list.isEmpty() -> "안 정함"
            list.size == 1 -> list[0]
            else -> "${list[0]} 외 ${list.size - 1}"
        }
    }

    internal fun 로그아웃묻기() {
        val 묻기 = MaterialAlertDialogBuilder(this)
        묻기.setTitle("로그아웃할까요?")
        // Only the exact values "카카오" and "네이버" get the text that names the provider; anything
        // else gets the general text.
        묻기.setMessage(
            if (로그인방법 == "카카오" || 로그인방법 == "네이버")
                "이 계정은 ${로그인방법}로 들어옵니다.\n다시 들어오실 때 로그인 화면에서 $로그인방법 단추를 누르세요."
            else
                "다시 들어오실 때는 카카오나 네이버로 로그인하시거나, 운영자에게 받은 로그인 코드를 넣으시면 됩니다.")
        묻기.setPositiveButton("로그아웃") { _,
            _ -> logout() }
        묻기.setNegativeButton("그만", null)
        묻기.show()
    }

    /**
     * Truncates toward zero. With density 2.75, dp(50) is 137.5, which becomes 137 px.
     */
    private fun dp(v: Int): Int =
        (v * resources.displayMetrics.density).toInt()

    private fun 메뉴그리기(me: JSONObject?) {
        val c = binding.drawerMenu
        // Clears old rows so that repeated calls from each load do not stack duplicates.
        c.removeAllViews()
        val 문의안읽음 = me?.optInt("문의안읽음") ?: 0

        /** 서랍 메뉴 한 줄 — 아이콘·이름·오른쪽 보조값(회색 작게)·빨간 점. 지금 있는 줄은 진하게 칠한다. */
        fun 줄(iconRes: Int, label: String, value: String = "",
              redDot: Boolean = false, active: Boolean = false, 할일: () -> Unit) {
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
                minimumHeight = dp(50)
                setPadding(dp(22), dp(4), dp(18), dp(4))
                if (active) {
                    setBackgroundColor(getColor(R.color.press))   // 현재 있는 줄 살짝 어둡게
                } else {
                    // The selectable ripple comes from the theme attribute. The TypedArray has to
                    // be recycled after reading.
                    val attrs = obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackground))
                    background = attrs.getDrawable(0)
                    attrs.recycle()
                }
                isClickable = true; isFocusable = true
                setOnClickListener { 할일() }
            }
            val ic = ImageView(this).apply {
                setImageResource(iconRes)
                imageTintList = ColorStateList.valueOf(getColor(if (active) R.color.pri2 else R.color.sub))
            }
            row.addView(ic, LinearLayout.LayoutParams(dp(24), dp(24)).apply { marginEnd = dp(18) })
            row.addView(TextView(this).apply {
                text = label; textSize = 16.5f
                setTextColor(getColor(if (active) R.color.pri2 else R.color.txt))
                if (active) setTypeface(typeface, android.graphics.Typeface.BOLD)
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            if (value.isNotBlank()) row.addView(TextView(this).apply { text = value; textSize = 13.5f; setTextColor(getColor(R.color.sub)) })
            if (redDot) row.addView(View(this).apply { setBackgroundResource(R.drawable.dot_red) },
                LinearLayout.LayoutParams(dp(9), dp(9)).apply { marginStart = dp(8) })
            c.addView(row)
        }

        /** 서랍 메뉴 칸막이 금(1dp). */
        fun 금() {
            // The divider spans the row minus its side margins.
            c.addView(View(this).apply { setBackgroundColor(getColor(R.color.line)) },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)).apply { topMargin = dp(8); marginStart = dp(22); marginEnd = dp(18) })
        }

        // The current screen's row reloads instead of opening another screen.
        줄(R.drawable.ic_orders, "오더", "들어온 오더", active = true) { 닫고 { load() } }
        줄(R.drawable.ic_calendar, "내 작업", "맡은 일 · 낸 오더") { 닫고 { startActivity(Intent(this, MyActivity::class.java)) } }
        줄(R.drawable.ic_rank, "순위표", if (me != null) "${me.optInt("score")}점" else "") { 닫고 { startActivity(Intent(this, RankActivity::class.java)) } }

        줄(R.drawable.ic_invite, "아는 기사님 알려주기", if (Auth.초대점수 > 0) "${Auth.초대점수}점" else "") { 닫고 { startActivity(Intent(this, InviteActivity::class.java)) } }
        금()

        // 포인트 — 사용료가 막혔으면 빨간 점
        val pointDanger = me?.optString("사용료막힘", "")?.let { s -> s != "null" && s.isNotBlank() } ?: false
        // The red dot shows when 사용료막힘 is a non-blank value other than "null".
        줄(R.drawable.ic_won, "포인트", if (me != null) Fmt.point(me.optInt("balance")) else "", redDot = pointDanger) { 닫고 { startActivity(Intent(this, WalletActivity::class.java)) } }
        줄(R.drawable.ic_me, "내 정보", "계정 · 내 차 · 알림 · 회비") { 닫고 { startActivity(Intent(this, MeActivity::class.java)) } }
        줄(R.drawable.ic_chat, "운영자 문의", if (문의안읽음 > 0) "답 ${문의안읽음}개" else "", redDot = 문의안읽음 > 0) { 닫고 { startActivity(Intent(this, ChatActivity::class.java).putExtra("help", true)) } }

        // 운영자 계정에만 보인다.
        if (Auth.adminName.isNotEmpty()) {
            // Shown only when load has set a non-empty admin name.
            금()
            줄(R.drawable.ic_crown, "운영자", Auth.adminName) { 닫고 { startActivity(Intent(this, AdminActivity::class.java)) } }
        }

        금()
        줄(R.drawable.ic_logout, "로그아웃", if (!로그인방법.isBlank()) "$로그인방법 로그인" else "") {
            닫고 { 로그아웃묻기() }
        }
    }

    /**
     * Replaces the stored intent so later getIntent calls see the newest one.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); setIntent(intent) }

    override fun onResume() {
        super.onResume()
        // Runs before the login check.
        Where.sync(this) { code -> load() }
        if (!Auth.isLoggedIn()) return
        load()
        tick = lifecycleScope.launch {
            var n = 0
            // Example: n reaches 20 after about 20 seconds and triggers load, then again at 40,
            // and so on. The loop stops when onPause cancels it or the scope ends.
            while (isActive) { delay(1000); adapter.tickClock(); if (++n % 20 == 0) load() }
        }
    }

    /**
     * Cancels the ticker so no reloads run while the screen is not in front.
     */
    override fun onPause() { super.onPause(); tick?.cancel() }

    /** 권한 응답을 Where에 넘긴다. */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(request: Int, perms: Array<out String>, results: IntArray) {
        super.onRequestPermissionsResult(request, perms, results)
        // Where gets every result and checks the request code itself.
        Where.onResult(this, request)
        // The deferred notification request runs once, after the location answer.
        if (위치묻는중) { 위치묻는중 = false; 알림권한() }
    }
}
