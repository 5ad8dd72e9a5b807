/*
 * Looks up a referrer number with Api.inviteWho and fills the given TextView with the answer, or
 * hides it.
 */
package kr.milarix.app

import android.view.View
import android.widget.TextView
import org.json.JSONObject

// 추천인 번호를 치는 동안 "나□□ 님이 맞나요?"를 보여준다. 남은 자리가 없으면
// 이번에는 점수가 가지 않는다고 안내한다.
suspend fun showInviteWho(number: String, view: TextView) {
    runCatching { Api.inviteWho(number) }
        .onSuccess { json: JSONObject ->
            val ok = json.optBoolean("ok")
            // The view shows only when the reply's ok flag is true, and a failed call also hides
            // it.
            view.visibility = if (ok) View.VISIBLE else View.GONE
            if (ok) view.text = buildString {
                // This is -1 when the field is absent, which picks the last branch with no slot
                // count.
                val 남은 = json.optInt("남은자리", -1)
                val 몇명 = json.optInt("몇명까지", 5)
                if (남은 == 0) {
                    append(json.글("이름")).append(" 님이 맞나요? · 그분은 이미 ")
                        .append(몇명).append("명을 채우셔서 이번에는 점수가 가지 않습니다")
                } else if (남은 > 0) {
                    append(json.글("이름")).append(" 님이 맞나요? · 가입을 마치면 그분께 ")
                        .append(json.optInt("점수")).append("점이 갑니다 (최대 ")
                        .append(몇명).append("명 중 ").append(몇명 - 남은 + 1).append("번째)")
                } else {
                    append(json.글("이름")).append(" 님이 맞나요? · 가입을 마치면 그분께 ")
                        .append(json.optInt("점수")).append("점이 갑니다")
                }
            }
        }
        .onFailure { view.visibility = View.GONE }
}
