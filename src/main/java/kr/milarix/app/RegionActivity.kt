/*
 * Lets the user choose notification regions on a province map and its cities, together with a
 * nationwide switch. It either saves the choice to the server or, when started with the "pick"
 * extra, returns it as the activity result. onCreate wires the map callbacks and starts 불러오기,
 * which fills the map's city list and the current selection. Save stays off until that load
 * succeeds. 요약 runs on every map change and every switch toggle to refresh the summary line and
 * lock the map while nationwide is on. 저장 reads the switch and the map's picked keys at the moment
 * of the tap.
 */
package kr.milarix.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kr.milarix.app.databinding.ActivityRegionBinding
import org.json.JSONObject

/**
 * 알림 받을 지역 — 지도에서 도를 눌러 들어가 시·군을 고르거나 빼고, 전국 스위치와 함께 저장한다.
 * 가입 중(extra "pick")이면 서버에 넣지 않고 고른 것("all", "regions")을 돌려준다.
 */
class RegionActivity : AppCompatActivity() {

    private lateinit var b: ActivityRegionBinding
    /**
     * Set once in onCreate from the "pick" extra. When true, both loading and saving skip the
     * member's stored settings and work from intent extras instead.
     */
    private var 고르기만 = false
    /**
     * Filled by 불러오기. 요약 resolves picked keys to names through this list, and a key with no
     * matching city is shown as the raw key.
     */
    private var cities: List<RegionMap.City> = emptyList()

    override fun attachBaseContext(base: Context) = super.attachBaseContext(Ui.wrap(base))

    override fun onCreate(s: Bundle?) {
        super.onCreate(s)
        b = ActivityRegionBinding.inflate(layoutInflater)
        setContentView(b.root)
        Bars.fit(b.root, b.topbar.root, b.bottomBar)
        고르기만 = intent.getBooleanExtra("pick", false)

        // 도 안에 있으면 뒤로는 전국 지도로, 전국이면 닫는다.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { if (b.map.area() != null) b.map.show(null) else finish() }
        })
        b.topbar.back.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        b.map.onArea = { a ->
            b.topbar.topTitle.text = a ?: "알림 받을 지역"
            b.topbar.topSub.text = if (a == null) "도를 누르면 시·군이 나옵니다" else "시·군을 누르면 고르고, 다시 누르면 뺍니다"
        }
        b.map.onChange = { 요약() }
        // The map outlines are read from the raw resource as one text and parsed before show(null)
        // draws the nationwide level.
        b.map.setShapes(RegionMap.parse(resources.openRawResource(R.raw.korea_map).bufferedReader().use { it.readText() }))
        b.map.show(null)
        b.allOn.setOnCheckedChangeListener { _, _ -> 요약() }
        // Save stays disabled until 불러오기 succeeds, so nothing can be saved from a screen whose
        // city list and current choice were never loaded.
        b.save.isEnabled = false
        b.save.setOnClickListener { 저장() }
        불러오기()
    }

    // 가입 중이면 지역 목록만(로그인 없이), 아니면 boot 의 me 에서 지금 고른 것까지 읽는다.
    private fun 불러오기() = lifecycleScope.launch {
        // In pick mode Api.areas answers and there may be no "me" object. The empty JSONObject
        // fallback below keeps the me reads from failing.
        runCatching { if (고르기만) Api.areas() else Api.boot() }
            .onSuccess { d ->
                val me = d.optJSONObject("me") ?: JSONObject()
                // Stored regions are one comma-joined string. For example, " a, b,,null" splits
                // into " a", " b", "", "null", trims, and after dropping blanks and the literal
                // "null" yields [a, b].
                val 고른 = if (고르기만) intent.getStringArrayListExtra("regions").orEmpty()
                    else me.optString("noti_regions").split(",").map { it.trim() }.filter { it.isNotEmpty() && it != "null" }
                // Nationwide counts as on only when noti_all is exactly 1. A missing key reads as
                // 0, which means off.
                b.allOn.isChecked = if (고르기만) intent.getBooleanExtra("all", false) else me.optInt("noti_all") == 1
                val list = mutableListOf<RegionMap.City>()
                d.optJSONArray("areas")?.let { areas ->
                    for (i in 0 until areas.length()) {
                        val a = areas.getJSONObject(i)
                        // An area without a cities array is skipped. Missing lat or lon default to
                        // 0.0.
                        val cs = a.optJSONArray("cities") ?: continue
                        for (j in 0 until cs.length()) cs.getJSONObject(j).let {
                            list.add(RegionMap.City(it.getString("key"), it.getString("name"), a.getString("area"),
                                it.optDouble("lat", 0.0), it.optDouble("lon", 0.0)))
                        }
                    }
                }
                // cities is assigned before the map gets the list, so 요약 can already name the
                // picked keys.
                cities = list
                b.map.setCities(list, 고른)
                b.save.isEnabled = true
                요약()
            }
            .onFailure { b.summary.text = "지역을 불러오지 못했습니다"; toast(it.message ?: "지역을 불러오지 못했습니다") }
    }

    // 전국이면 지도는 흐리게 두고 누르지 못하게 한다.
    private fun 요약() {
        val all = b.allOn.isChecked
        b.map.isEnabled = !all; b.map.alpha = if (all) 0.45f else 1f
        val 고른 = b.map.picked
        // For example, two picked keys whose cities are named X and Y give "2곳 · X · Y".
        b.summary.text = when {
            all -> "전국 — 어디서 난 오더든 울립니다"
            고른.isEmpty() -> "아직 안 고르셨습니다 · 도를 눌러 시·군을 골라주세요"
            else -> "${고른.size}곳 · " + 고른.joinToString(" · ") { k -> cities.find { it.key == k }?.name ?: k }
        }
    }

    private fun 저장() {
        val all = b.allOn.isChecked
        // Copied into a new list so the value sent or returned is fixed at tap time.
        val 고른 = b.map.picked.toList()
        if (고르기만) {
            // Pick mode sends nothing to the server. The caller gets the switch and the keys back
            // under the same extra names it passed in.
            setResult(RESULT_OK, Intent().putExtra("all", all).putStringArrayListExtra("regions", ArrayList(고른)))
            finish(); return
        }
        // Disabled while the request runs so a second tap cannot send again. It is turned back on
        // after either outcome.
        b.save.isEnabled = false
        lifecycleScope.launch {
            runCatching { Api.setNoti(all, 고른) }
                .onSuccess { toast("알림 지역을 저장했습니다"); finish() }
                .onFailure { toast(it.message ?: "저장하지 못했습니다") }
            b.save.isEnabled = true
        }
    }

    private fun toast(s: String) = Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
}
