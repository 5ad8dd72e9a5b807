/*
 * Provides contact and navigation helpers that an Activity calls directly. call turns a phone
 * string into a dialog that hands the number to an SMS or dialer intent. navigate fills two
 * parallel lists, labels and actions, in the same order, so the item index the dialog returns
 * selects the matching lambda. Map launches mostly go through open, which falls back to a web
 * search by address when the chosen app cannot handle the URI. Launch failures are reported with a
 * Toast.
 */
package kr.milarix.app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kakao.sdk.navi.NaviClient
import com.kakao.sdk.navi.model.CoordType
import com.kakao.sdk.navi.model.Location
import com.kakao.sdk.navi.model.NaviOption

object Go {

    /** 숫자만 뽑아 11자리는 3-4-4, 10자리는 3-3-4 로 끊어 보여준다. 그 밖에는 받은 그대로 돌려준다 */
    fun pretty(p: String): String {
        // Separators are dropped before counting, so "010 1234 5678" has 11 digits and becomes
        // 010-1234-5678; the fallback returns the original string, not the digits.
        val d = p.filter { it.isDigit() }
        return when {
            d.length == 11 -> "${d.take(3)}-${d.substring(3, 7)}-${d.substring(7)}"
            // A 10-digit value such as 0212345678 splits as 021-234-5678.
            d.length == 10 -> "${d.take(3)}-${d.substring(3, 6)}-${d.substring(6)}"
            else -> p
        }
    }

    /** 연락처 다이얼로그: 문자 보내기 / 전화 걸기 / 닫기 */
    fun call(a: Activity, who: String, phone: String) {
        // '+' is kept for international numbers, and this filtered value, not the raw input, goes
        // into the smsto: and tel: URIs.
        val d = phone.filter { it.isDigit() || it == '+' }
        // A phone string with no digits or '+' filters to empty, so the user gets a Toast instead
        // of a dialog.
        if (d.isBlank()) {
            Toast.makeText(a, "등록된 연락처가 없습니다", Toast.LENGTH_SHORT).show(); return
        }
        MaterialAlertDialogBuilder(a).apply {
            setTitle(who)
            setMessage(pretty(d))
            setPositiveButton("문자 보내기") { _, _ ->
                try { a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("smsto:$d"))) }
                catch (e: Exception) { Toast.makeText(a, "문자를 보낼 수 없습니다", Toast.LENGTH_SHORT).show() }
            }
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            setNeutralButton("전화 걸기") { _, _ ->
                try { a.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$d"))) }
                catch (e: Exception) { Toast.makeText(a, "전화를 걸 수 없습니다", Toast.LENGTH_SHORT).show() }
            }
            setNegativeButton("닫기", null)
            show()
        }
    }

    /** 설치된 지도 앱마다 길찾기 항목을 모아 메뉴로 띄운다. 좌표가 0 이면 주소 검색으로 연다 */
    fun navigate(a: Activity, name: String, addr: String, lat: Double, lon: Double) {
        // A zero in either coordinate counts as missing, so every app entry then opens an address
        // search instead of a route.
        val hasCoord = lat != 0.0 && lon != 0.0
        val labels = mutableListOf<String>()
        val actions = mutableListOf<() -> Unit>()

        // Each installed app appends its label and its action together, keeping both lists
        // index-aligned; the order of these checks is the menu order.
        if (깔렸나(a, TMAP)) { labels += "티맵으로 길찾기"
            actions += { open(a, if (hasCoord) "tmap://route?goalname=${enc(name)}&goalx=$lon&goaly=$lat"
                                 else "tmap://search?name=${enc(addr)}", TMAP, addr) } }
        if (깔렸나(a, KNAVI)) { labels += "카카오내비로 길찾기"
            actions += { if (hasCoord) {
                // Location takes lon before lat, both as strings, and a blank name is replaced by
                // the address; if this throws, the map route URI is opened instead.
                try { a.startActivity(NaviClient.instance.navigateIntent(
                        Location(name.ifBlank { addr }, lon.toString(), lat.toString()),
                        NaviOption(coordType = CoordType.WGS84))) }
                catch (e: Exception) { Toast.makeText(a, "카카오내비를 열지 못했습니다. 카카오맵으로 엽니다", Toast.LENGTH_SHORT).show()
                                       open(a, "kakaomap://route?ep=$lat,$lon&by=CAR", KAKAO, addr) }
            } else open(a, "kakaomap://search?q=${enc(addr)}", KAKAO, addr) } }
        if (깔렸나(a, KAKAO)) { labels += "카카오맵으로 길찾기"
            actions += { open(a, if (hasCoord) "kakaomap://route?ep=$lat,$lon&by=CAR"
                                 else "kakaomap://search?q=${enc(addr)}", KAKAO, addr) } }
        if (깔렸나(a, NAVER)) { labels += "네이버지도로 길찾기"
            actions += { open(a, if (hasCoord) "nmap://route/car?dlat=$lat&dlng=$lon&dname=${enc(name)}&appname=kr.milarix.app"
                                 else "nmap://search?query=${enc(addr)}&appname=kr.milarix.app", NAVER, addr) } }
        // The web map entry appears only when none of the four packages is installed, and the copy
        // entry is always last.
        if (labels.isEmpty()) { labels += "지도에서 보기"; actions += { 웹지도(a, addr, lat, lon) } }
        labels += "주소 복사"
        actions += { a.getSystemService(ClipboardManager::class.java)
              .setPrimaryClip(ClipData.newPlainText("현장 주소", addr))
            Toast.makeText(a, "주소를 복사했습니다", Toast.LENGTH_SHORT).show() }

        MaterialAlertDialogBuilder(a).apply {
            setTitle(addr)
            setItems(labels.toTypedArray()) { _, i -> actions[i]() }
            setNegativeButton("닫기", null)
            show()
        }
    }

    /**
     * Uses the same zero-coordinate rule as navigate: without coordinates it searches by address,
     * otherwise it links a route to the point labelled with the address.
     */
    private fun 웹지도(a: Activity, addr: String, lat: Double, lon: Double) {
        val url = if (lat == 0.0 || lon == 0.0) "https://map.kakao.com/?q=${enc(addr)}"
                  else "https://map.kakao.com/link/to/${enc(addr)},$lat,$lon"
        try { a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        catch (e: Exception) { Toast.makeText(a, "지도를 열지 못했습니다", Toast.LENGTH_SHORT).show() }
    }

    private const val KAKAO = "net.daum.android.map"
    private const val TMAP = "com.skt.tmap.ku"
    private const val NAVER = "com.nhn.android.nmap"
    private const val KNAVI = "com.locnall.KimGiSa"

    /**
     * getPackageInfo throws when the package cannot be found, so any exception is read as not
     * installed.
     */
    private fun 깔렸나(a: Activity, pkg: String) = try {
        a.packageManager.getPackageInfo(pkg, 0); true
    } catch (e: Exception) { false }

    /**
     * Uri.encode percent-escapes spaces and non-ASCII text so names and addresses fit safely
     * inside query strings and path segments.
     */
    private fun enc(s: String) = Uri.encode(s)

    /** 지정한 앱으로 열고, 앱이 없으면 카카오맵 웹 검색으로 대신 연다 */
    private fun open(a: Activity, uri: String, pkg: String, addr: String) {
        // setPackage pins the intent to the chosen app, so an app that cannot handle the URI
        // raises ActivityNotFoundException and triggers the address web search.
        try { a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply { setPackage(pkg); addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }) }
        catch (e: ActivityNotFoundException) {
            try { a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://map.kakao.com/?q=${enc(addr)}"))) }
            catch (e2: Exception) { Toast.makeText(a, "지도 앱이 없습니다", Toast.LENGTH_SHORT).show() }
        }
    }
}
