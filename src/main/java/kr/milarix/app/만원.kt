package kr.milarix.app

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import java.math.BigDecimal

/** 금액 칸은 만원 단위로 적는다 (예: 20 → 200,000원, 1.5 → 15,000원). */
object 만원 {
    /** 만원 글 → 원. 비었거나 숫자가 아니면 0 */
    fun 원(text: CharSequence?): Int =
        Math.round((text?.toString()?.trim()?.toDoubleOrNull() ?: 0.0) * 10000).toInt()

    /** 원 → 칸에 넣을 만원 글: 100000 → "10", 15000 → "1.5" */
    fun 글(won: Int): String = BigDecimal(won).divide(BigDecimal(10000)).stripTrailingZeros().toPlainString()

    /** 만원 아래는 버린다: 157000 → "15" */
    fun 글내림(won: Int): String = (won / 10000).toString()

    fun 꼴(et: EditText) {
        et.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    /** 칸 오른쪽에 "만원"을 붙인 한 줄. 칸의 자리(layoutParams)는 줄이 물려받는다 */
    fun 줄(ctx: Context, et: EditText): View = LinearLayout(ctx).apply {
        orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
        et.layoutParams?.let { layoutParams = it }
        addView(et, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(ctx).apply {
            text = "만원"; textSize = 15f; setTextColor(ctx.getColor(R.color.sub))
            setPadding((8 * ctx.resources.displayMetrics.density).toInt(), 0, 0, 0)
        })
    }
}
