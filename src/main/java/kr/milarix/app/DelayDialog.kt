package kr.milarix.app

import android.widget.EditText
import android.widget.ScrollView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 일정 옮기기 창: 새 날짜·시각, 단위, 금액, 까닭을 받아 Api.delay 로 보내고 after 를 부른다.
 * 여러 날 오더의 n일차(날)를 고칠 때는 같은 창으로 받아 dayEditCall 로 보낸다.
 */
class DelayDialog(private val a: OrderActivity, private val o: Order, private val after: () -> Unit) {

	fun show(n: Int = 0, 날: JSONObject? = null) {
		var ts = 날?.optLong("ts") ?: o.j.optLong("work_ts")
		var unit = 날?.글("unit").orEmpty().ifBlank { o.unit }
		val 값 = EditText(a).apply { 만원.꼴(this); setText(만원.글(날?.optInt("합", 날.optInt("price")) ?: o.price)) }
		val 까닭 = EditText(a).apply { hint = "까닭 (상대에게 갑니다)" }
		val 때칸 = a.고르는줄()
		val 단위칸 = a.고르는줄()
		fun 다시() {
			때칸.text = (if (ts > 0) "${a.날글(ts)} ${a.시각글(ts)}" else "날짜·시각 고르기") + "   ▾"
			단위칸.text = Fmt.unitName(unit) + "   ▾"
		}
		때칸.setOnClickListener { a.때고르기(if (ts > 0) ts else Api.지금()) { ts = it; 다시() } }
		단위칸.setOnClickListener { a.단위고르기(unit) { unit = it; 다시() } }
		다시()
		val box = a.칸들(a.딱지("날짜·시각"), 때칸, a.딱지("단위"), 단위칸, a.딱지("금액"), 만원.줄(a, 값))
		if (n == 0) { box.addView(a.딱지("까닭")); box.addView(까닭) }
		MaterialAlertDialogBuilder(a)
			.setTitle(if (n > 0) "${n}일차 고치기" else "일정 옮기기")
			.setView(ScrollView(a).apply { addView(box) })
			.setPositiveButton(if (n > 0) "고치기" else "옮기기") { _, _ ->
				if (ts <= 0) { a.toast("날짜와 시각을 골라주세요"); return@setPositiveButton }
				val 원 = 만원.원(값.text)
				a.lifecycleScope.launch {
					if (n > 0) dayEditCall(o, n, JSONObject().put("ts", ts).put("work_at", a.때글(ts)).put("unit", unit).put("price", 원), a)
					else runCatching { Api.delay(o.id, a.때글(ts), ts, unit, 원, 까닭.text.toString().trim()) }
						.onSuccess { a.toast(it); after() }
						.onFailure { a.toast(it.message ?: "옮기지 못했습니다") }
				}
			}
			.setNegativeButton("그만", null)
			.show()
	}
}
