package kr.milarix.app

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** 표시 포매팅 — 키 → 한국어 표시 */
object Fmt {
    fun gradeName(k: String) = when (k) { "old" -> "구단가"; "mid" -> "중단가"; "new" -> "신단가"; else -> k }
    /** 등급 표시 — 월 단위면 등급 대신 '월대' */
    fun gradeOf(k: String, unit: String) = if (unit == "month") "월대" else gradeName(k)
    /**
     * Any key other than "direct" shows as 싸인.
     */
    fun payName(k: String) = if (k == "direct") "직수" else "싸인"
    fun unitName(k: String) = when (k) { "hour" -> "1시간"; "hour2" -> "2시간"; "half" -> "반나절"; "day" -> "하루"; "month" -> "월대"; else -> k }
    fun tonName(k: String) = when (k) { "1t" -> "1톤"; "2t" -> "2톤"; "3.5t" -> "3.5톤"; "5t" -> "5톤"; "8t" -> "8톤"; "17t" -> "17톤"; "19t" -> "19톤"; "3tj" -> "3톤 굴절"; "5tj" -> "5톤 굴절"; else -> k }
    /**
     * Keys not listed, including the 굴절 ones, give an empty height.
     */
    fun tonHeight(k: String) = when (k) { "1t"->"28M"; "2t"->"30M"; "3.5t"->"32M"; "5t"->"45M"; "8t"->"54M"; "17t"->"65M"; "19t"->"75M"; else -> "" }
    fun km(v: Double?) = if (v == null) "" else if (v < 1.0) "${(v*1000).toInt()}m" else "%.1fkm".format(v)
    fun won(n: Int): String = 만원글(n, "원")
    /** 10,000 이상은 '만'으로 묶음: 95,000→"9.5만", 50,000→"5만", 그 미만은 "9,500원" */
    fun wonShort(n: Int): String = when {
        n >= 10000 && n % 10000 == 0 -> "${n / 10000}만"
        // The value rounds to one decimal, so 12,345 shows as "1.2만".
        n >= 10000 -> String.format("%.1f만", n / 10000.0)
        else -> String.format("%,d", n) + "원"
    }
    /** 날짜·시각 요약 — "M/d(E) HH:mm", 날짜를 못 읽으면 workAt 그대로 */
    fun shortWhen(day: String, workAt: String): String {
        // If the date can't be parsed, workAt is returned as is.
        val d = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).parse(day) }.getOrNull() ?: return workAt
        val md = SimpleDateFormat("M/d(E)", Locale.KOREA).format(d)
        // Takes the two characters before the first colon and the two after it, so "내일 08:00"
        // gives "08:00". A one-digit hour such as "8:00" yields no time.
        val hm = workAt.indexOf(':').let { if (it >= 2 && it + 3 <= workAt.length) workAt.substring(it - 2, it + 3).trim() else "" }
        return md + if (hm.isEmpty()) "" else " $hm"
    }

    /** 남은 날 + 날짜·시각 — "내일 7/1(월) 08:00", 날짜를 못 읽으면 workAt 그대로 */
    fun until(day: String, workAt: String): String {
        val d = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).parse(day) }.getOrNull() ?: return workAt
        val target = Calendar.getInstance().apply { time = d }
        val today = Calendar.getInstance()
        // 시각 부분을 지워 날짜끼리만 비교
        for (field in listOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)) {
            target.set(field, 0)
            today.set(field, 0)
        }
        // Both times are at midnight, so the difference is whole days. Past dates go negative and
        // show "지난".
        val days = ((target.timeInMillis - today.timeInMillis) / DateUtils.DAY_IN_MILLIS).toInt()
        val rel = when {
            days == 0 -> "오늘"
            days == 1 -> "내일"
            days == 2 -> "모레"
            days > 2 -> "${days}일 후"
            else -> "지난"
        }
        val md = SimpleDateFormat("M/d", Locale.KOREA).format(d)
        val dow = SimpleDateFormat("E", Locale.KOREA).format(d)
        val hm = workAt.indexOf(':').let { if (it >= 2 && it + 3 <= workAt.length) workAt.substring(it - 2, it + 3).trim() else "" }
        return (if (rel.isEmpty()) "" else "$rel ") + md + "(" + dow + ")" + (if (hm.isEmpty()) "" else " $hm")
    }

    /** 남은 초 → "m:ss", 0 이하=마감 */
    fun left(sec: Int): String = if (sec <= 0) "마감" else "%d:%02d".format(sec / 60, sec % 60)

    fun point(n: Int): String = 만원글(n, "P")
    /** 높이(m) 표시 — 0 이하=빈 문자열 */
    fun 높이(v: Double): String =
        if (v <= 0) "" else (if (v == Math.floor(v)) v.toInt().toString() else "%.2f".format(v).trimEnd('0')) + "m"

    /** 만 단위 묶음 포매터 — won=원, point=P 공용
     *  나머지 4자리: 0→생략 / %1000==0→"N천" / else→콤마("%,d"). 만 미만은 "8,000원"처럼 콤마. */
    fun 만원글(n: Int, 꼬리: String): String {
        val a = kotlin.math.abs(n); val s = if (n < 0) "-" else ""
        if (a < 10000) return "$s${"%,d".format(a)}$꼬리"
        // For example, 14,000 gives "1만 4천", 12,345 gives "1만 2,345", and 123,450,000 gives
        // "12,345만".
        val m = a / 10000; val r = a % 10000
        var out = "${"%,d".format(m)}만"
        out = when { r == 0 -> "$out$꼬리"
            r % 1000 == 0 -> "$out ${r / 1000}천$꼬리"        // 예: "1만 4천원" — 공백 포함
            else -> "$out ${"%,d".format(r)}$꼬리" }
        return "$s$out"
    }
}
