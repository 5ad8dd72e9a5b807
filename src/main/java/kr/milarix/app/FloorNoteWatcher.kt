/*
 * Text watcher that checks each edited amount against activity.바닥 and switches a label between a
 * red warning and a plain hint, both showing 바닥 through Fmt.won.
 */
package kr.milarix.app

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

// 입력 금액이 바닥가보다 낮으면 빨간색으로 경고한다
class FloorNoteWatcher(
    private val activity: PostActivity,
    private val 바닥말: TextView?,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        val 입력 = 만원.원(s)
        // An amount of 0 or below falls outside 1 until 바닥 and gets the plain hint; an amount
        // equal to 바닥 is also accepted, because until leaves out the bound.
        val 벽넘 = 입력 in 1 until activity.바닥
        바닥말?.text = if (벽넘) "${Fmt.won(activity.바닥)} 아래로는 올릴 수 없습니다"
        else "이 아래로는 못 올립니다 · ${Fmt.won(activity.바닥)}"
        바닥말?.setTextColor(
            activity.getColor(if (벽넘) R.color.red else R.color.sub),
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
