/*
 * Waits 120 ms, sends the activity's ton, unit, grade, region, floors and comma-joined tons to
 * Api.quote, and then copies the results into activity fields and redraws. A failed request
 * changes nothing and shows no message.
 */
package kr.milarix.app

import kotlinx.coroutines.delay

import org.json.JSONArray

// 서버 견적(price/avg30)으로 견적 문구와 필요한 작업고 안내를 갱신한다
suspend fun quoteBody(activity: PostActivity, after: (() -> Unit)?) {
    delay(120)
    Result.runCatching {
            Api.quote(activity.ton, activity.unit, activity.grade, activity.region, activity.floors, tons = activity.tons.joinToString(","))
    }.onSuccess { r ->
            activity.suggested = if (r.isNull("price")) 0 else r.optInt("price")
            val sb = StringBuilder()
            sb.append(Fmt.tonName(activity.ton)).append(" · ").append(Fmt.unitName(activity.unit)).append(" · ").append(Fmt.gradeOf(activity.grade, activity.unit))
            if (activity.suggested > 0) sb.append(" · ").append(Fmt.won(activity.suggested))
            val avg = r.optInt("avg30", 0); if (avg > 0) sb.append(" · 최근 30일 평균 ").append(Fmt.won(avg))
            activity.quoteNote = sb.toString()
            // Falls back to 0 when grade_prices or its old entry is missing, and 갈사람 falls back to
            // -1.
            activity.바닥 = r.optJSONObject("grade_prices")?.optInt("old") ?: 0
            activity.갈사람 = r.optInt("갈수있는사람", -1)
            val needM = r.optDouble("need_m", 0.0)
            // With floors 5, need_m 17.0 and four fit entries, this gives "5층 → 작업고 17.0m 필요"
            // followed by the first three tonName results.
            activity.needMsg = if (needM > 0) {
                val fit = r.optJSONArray("fit") ?: JSONArray()
                val names = (0 until fit.length()).map { Fmt.tonName(fit.getString(it)) }
                activity.floors.toString() + "층 → 작업고 ${needM}m 필요" +
                    if (names.isEmpty()) " · 맞는 차종 없음" else " · ${names.take(3).joinToString(", ")} 가능"
            } else ""
            // The suggestion replaces price only if the user has not edited it and wizard is off.
            if (!activity.priceEdited && activity.suggested > 0 && !activity.wizard) activity.price = activity.suggested
            activity.redraw()
    }
    // Runs after both success and failure, after the redraw on success.
    after?.invoke()
}
