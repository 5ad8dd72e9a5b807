/*
 * Shows the driver's vehicles from the server and lets them add, edit or remove one. Each server
 * reply (load, save, delete) carries the full list. `그리기` rebuilds the cards from it, and after a
 * save or delete `회비안내` then shows any fee notice in that reply. The edit dialog keeps ton, axle,
 * year and height in local variables that the picker callbacks overwrite. `고치는창다시` and `고치는창값다시`
 * refresh the rows that display those values. On save, the dialog sends the chosen values together
 * with the typed boom length and plate.
 */
package kr.milarix.app

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar
import kr.milarix.app.databinding.ActivityCarsBinding
import org.json.JSONArray
import org.json.JSONObject

/**
 * 🚛 내 차.
 *
 * 기사님이 가진 차를 넣고, 고치고, 빼는 화면입니다.
 * 넣은 차에 맞는 일감만 보입니다.
 */
class CarsActivity : AppCompatActivity() {

	/**
	 * Set in onCreate; `그리기` and `카드` write into `b.box` and `b.feeNote`, so they must not run
	 * before onCreate.
	 */
	private lateinit var b: ActivityCarsBinding

	// 톤 — 서버의 키 (화면 글은 Fmt.tonName).

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(Ui.wrap(base))
	}

	override fun onCreate(s: Bundle?) {
		super.onCreate(s)
		b = ActivityCarsBinding.inflate(layoutInflater)
		setContentView(b.root)
		Bars.fit(b.root, b.topbar.root, b.add)
		b.topbar.back.setOnClickListener { finish() }
		b.topbar.topTitle.text = "내 차"
		b.topbar.topSub.text = "가진 차를 다 넣어야 일감이 다 보입니다"
		// Passing null opens an empty form; saving it sends id 0, which the server treats as a new
		// car.
		b.add.setOnClickListener { 고치는창(null) }
		// Loads the list only once, at creation; later redraws come from the save and delete
		// replies.
		불러오기()
	}

	// 차 추가(null)·고치기(기존 차) 겸용.
	// 연식·전고는 안 넣으면 0으로 저장됩니다.
	private fun 고치는창(v: JSONObject?) {
		// A missing or blank ton starts at "3.5t"; a missing axle starts blank, meaning no choice.
		var ton = v?.let { 글(it, "ton") }?.takeIf { it.isNotBlank() } ?: "3.5t"
		var axle = v?.let { 글(it, "axle") } ?: ""

		val box = LinearLayout(this).apply {
			orientation = LinearLayout.VERTICAL
			setPadding(dp(20), dp(12), dp(20), dp(4))
		}

		val tonText = 고르는줄()
		val axleText = 고르는줄()

		tonText.setOnClickListener {
			val names = 톤키.map { Fmt.tonName(it) }
			MaterialAlertDialogBuilder(this)
				.setTitle("톤수")
				.setItems(names.toTypedArray()) { _, i ->
					ton = 톤키[i]
					// 새 톤에 지금 고른 축이 없으면 축을 다시 고르게 한다
					if (axle !in 축목록(ton)) axle = ""
					// Both rows are refreshed because a ton change may clear the axle and change
					// whether the axle row is visible.
					고치는창다시(tonText, ton, axleText, axle)
				}
				.show()
		}
		axleText.setOnClickListener {
			// 이 톤에 있는 형식만 보여 줍니다.
			val options = 축목록(ton)
			// Labels keep the order of options, because the tapped index is read straight back
			// from options.
			val labels = options.map { it.ifBlank { "안 고름" } }
			MaterialAlertDialogBuilder(this)
				.setTitle("축 · 차종")
				.setItems(labels.toTypedArray()) { _, i ->
					axle = options[i]
					고치는창다시(tonText, ton, axleText, axle)
				}
				.show()
		}

		val boomInput = EditText(this).apply {
			setText(v?.let { 글(it, "boom") } ?: "")
			hint = "예: 32m"
			textSize = 17f
			setSingleLine()
		}

		// 차량번호 — 안 적어도 됩니다.
		val plateInput = EditText(this).apply {
			setText(v?.let { 글(it, "plate") } ?: "")
			hint = "예: 12가3456"
			textSize = 17f
			setSingleLine()
		}

		// 연식·전고 — 안 넣으면 0.
		var year = v?.optInt("year") ?: 0
		// A missing height falls back to 0.0, just as a missing year gives 0 from optInt; 0 means
		// not entered.
		var height = v?.optDouble("height", 0.0) ?: 0.0
		val yearText = 고르는줄()
		val heightText = 고르는줄()
		yearText.setOnClickListener {
			// The callback writes into the captured year, so the save button later sends the
			// latest pick.
			연식고르기(year) { y -> year = y; 고치는창값다시(yearText, year, heightText, height) }
		}
		heightText.setOnClickListener {
			전고고르기(height) { h -> height = h; 고치는창값다시(yearText, year, heightText, height) }
		}

		box.addView(딱지("톤수")); box.addView(tonText)
		box.addView(딱지("축 · 차종")); box.addView(axleText)
		box.addView(딱지("붐대 길이")); box.addView(boomInput)
		box.addView(딱지("차량번호")); box.addView(plateInput)
		box.addView(딱지("연식")); box.addView(yearText)
		box.addView(딱지("전고")); box.addView(heightText)
		// Fills the year and height rows once before the dialog opens; the pickers refresh them
		// afterwards.
		고치는창값다시(yearText, year, heightText, height)

		box.addView(TextView(this).apply {
			text = "연식·전고를 넣어두면, 조건이 걸린 오더에서 이 차와 바로 견줘 보여드립니다. 막지는 않습니다 — 갈 수 있는지는 기사님이 가장 잘 아십니다."
			textSize = 13f
			setTextColor(getColor(R.color.sub))
			setPadding(0, dp(10), 0, 0)
			setLineSpacing(dp(3).toFloat(), 1f)
		})

		// Fills the ton and axle rows and sets axle visibility; for example, ton "8t" maps to just
		// [""], so the axle row starts hidden.
		고치는창다시(tonText, ton, axleText, axle)

		MaterialAlertDialogBuilder(this)
			.setTitle(if (v == null) "차 넣기" else "차 고치기")
			.setMessage("지원할 때 발주자에게 이대로 보입니다.")
			.setView(ScrollView(this).apply { addView(box) })
			.setPositiveButton("저장") { _, _ ->
				lifecycleScope.launch {
					// Any failure from the save call ends in the failure toast instead of crashing
					// the coroutine.
					runCatching {
						// 기존 차는 고치기, 아니면 추가 — 서버가 id로 가릅니다.
						Api.carSave(
							id = if (v != null) v.optInt("id") else 0,
							ton = ton,
							axle = axle,
							boom = boomInput.text.toString().trim(),
							plate = plateInput.text.toString().trim(),
							year = year,
							height = height,
						)
					}.onSuccess { now ->
						그리기(now)
						toast("저장했습니다")
						회비안내(now)
					}.onFailure { toast(it.message ?: "저장하지 못했습니다") }
				}
			}
			.setNegativeButton("그만", null)
			.show()
	}

	// 차량 연식 선택 — 0 = "안 넣음", 1 = 올해, 맨 끝 = 1990년식.
	private fun 연식고르기(지금: Int, 골랐을때: (Int) -> Unit) {
		val thisYear = Calendar.getInstance().get(Calendar.YEAR)
		// If the current year is Y, there are Y−1988 slots (indices 0 to Y−1989): index 1 shows Y,
		// and the last index shows Y−(Y−1989)+1 = 1990.
		val count = thisYear - 1988
		val picker = NumberPicker(this).apply {
			minValue = 0
			maxValue = thisYear - 1989
			displayedValues = Array(count) { if (it == 0) "안 넣음" else "${thisYear - it + 1}년식" }
			// A stored year maps to index Y−year+1; any year outside 1990..Y, including 0, starts
			// on "안 넣음".
			value = if (지금 in 1990..thisYear) thisYear - 지금 + 1 else 0
			wrapSelectorWheel = false
			descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
		}
		MaterialAlertDialogBuilder(this)
			.setTitle("차량 연식")
			.setMessage("연식 조건이 걸린 오더에서 이 차와 견줍니다. 안 넣으셔도 됩니다.")
			.setView(바퀴통(picker))
			.setPositiveButton("고름") { _, _ ->
				val 이값 = if (picker.value == 0) 0 else (thisYear - picker.value + 1)
				골랐을때(이값)
			}
			.setNegativeButton("그만", null)
			.show()
	}

	// 전고 선택 2.0~4.0m (0~1.9 칸 = 안 넣음, 2.3 = 통과차).
	private fun 전고고르기(지금: Double, 골랐을때: (Double) -> Unit) {
		val picker = NumberPicker(this).apply {
			minValue = 0; maxValue = 40
			// Index i stands for i/10 metres, so indices 0–19 all read "안 넣음" and 23 carries the
			// extra label.
			displayedValues = Array(41) { i ->
				when { i < 20 -> "안 넣음"; i == 23 -> "2.3m (통과차)"; else -> "%.1fm".format(i / 10.0) }
			}
			// A stored height becomes tenths and is clamped, so 2.35 opens at 23, 1.5 at 20 (2.0m)
			// and 4.5 at 40.
			value = if (지금 > 0) (지금 * 10).toInt().coerceIn(20, 40) else 0
			wrapSelectorWheel = false
			descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
		}
		MaterialAlertDialogBuilder(this)
			.setTitle("차 전고")
			.setMessage("지하주차장 같은 진입 높이 제한을 볼 때 씁니다. 안 넣으셔도 됩니다.")
			.setView(바퀴통(picker))
			.setPositiveButton("고름") { _, _ -> 골랐을때(if (picker.value < 20) 0.0 else picker.value / 10.0) }
			.setNegativeButton("그만", null)
			.show()
	}

	// 바퀴를 가운데 세우는 통.
	private fun 바퀴통(칸: View) = LinearLayout(this).apply {
		orientation = LinearLayout.VERTICAL
		gravity = Gravity.CENTER
		setPadding(dp(20), dp(14), dp(20), dp(4))
		addView(칸)
	}

	// 톤·축 칸의 글을 다시 채웁니다.
	private fun 고치는창다시(tonText: TextView, ton: String, axleText: TextView, axle: String) {
		tonText.text = Fmt.tonName(ton) + "   ▾"
		axleText.text = (axle.ifBlank { "안 고름" }) + "   ▾"
		// 보기가 하나뿐인 톤은 축 칸을 숨깁니다.
		axleText.visibility =
			if (축목록(ton).size > 1) View.VISIBLE else View.GONE
	}

	// 연식·전고 칸의 글을 다시 채웁니다.
	private fun 고치는창값다시(yearText: TextView, year: Int, heightText: TextView, height: Double) {
		// Zero means not entered, in keeping with how the save stores an unpicked value.
		yearText.text = (if (year > 0) "${year}년식" else "안 넣음") + "   ▾"
		heightText.text = (if (height > 0.0) Fmt.높이(height) else "안 넣음") + "   ▾"
	}

	companion object {
		// 가입 화면도 같은 톤·축 보기를 씁니다.
		internal val 톤키 = listOf("1t", "2t", "3.5t", "5t", "8t", "17t", "19t", "5tj")

		// 톤마다 고를 수 있는 축·차종. 첫 칸("")은 안 고름.
		internal fun 축목록(ton: String): List<String> = when (ton) {
			"1t" -> listOf("", "2m30 통과", "18m급", "20m 이상")
			"2t" -> listOf("", "저상차", "고상차")
			"3.5t" -> listOf("", "단축", "중축")
			"5t", "5tj" -> listOf("", "장축", "단축")
			else -> listOf("")
		}
	}

	private fun 불러오기(): Job = lifecycleScope.launch {
		runCatching { Api.cars() }
			.onSuccess { 그리기(it) }
			.onFailure { toast(it.message ?: "불러오지 못했습니다") }
	}

	// 빼기 — 확인을 한 번 더 받습니다.
	private fun 빼기(v: JSONObject) {
		MaterialAlertDialogBuilder(this)
			.setTitle("이 차를 뺍니다")
			.setMessage(글(v, "한줄") + "\n\n" +
				"뺀 뒤에는 이 차로 갈 수 있는 일감이 안 보입니다." +
				if (Auth.회비켜짐) "\n월 회비는 다음 회비일부터 줄어듭니다. 이미 낸 이번 달 회비는 그대로입니다."
				else "")
			.setPositiveButton("빼기") { _, _ ->
				lifecycleScope.launch {
					// The delete reply holds the remaining list, which replaces the cards directly
					// without another load.
					runCatching { Api.carDelete(v.optInt("id")) }
						.onSuccess { 그리기(it); 회비안내(it) }
						.onFailure { toast(it.message ?: "빼지 못했습니다") }
				}
			}
			.setNegativeButton("그만", null)
			.show()
	}

	// 서버가 보낸 차 목록과 대수로 화면을 다시 그립니다.
	fun 그리기(d: JSONObject) {
		// Clears the old cards first so that each reply replaces the list rather than adding to
		// it.
		b.box.removeAllViews()
		val arr: JSONArray? = d.optJSONArray("cars")

		// The count comes from the server's "대수" field, not from the array length, and it drives
		// both the note and the delete buttons.
		val 대수 = d.optInt("대수")
		if (arr == null || arr.length() == 0) {
			b.box.addView(안내("아직 넣은 차가 없습니다.\n\n가진 차를 다 넣어주세요. 넣은 차에 맞는 일감만 보입니다."))
			// The empty state also clears the count note, so a stale number never stays behind.
			b.feeNote.text = ""
			return
		}

		for (i in 0 until arr.length()) 카드(arr.getJSONObject(i), 대수)
		b.feeNote.text = "지금 ${대수}대 넣으셨습니다"
	}

	// 차 한 대 = 한 줄 이름 + 차량번호 + 연식·전고 + 작은 단추.
	private fun 카드(v: JSONObject, 대수: Int) {
		val card = LinearLayout(this).apply {
			orientation = LinearLayout.VERTICAL
			setBackgroundResource(R.drawable.card_bg)
			setPadding(dp(15), dp(14), dp(15), dp(12))
			layoutParams = LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
			).apply { bottomMargin = dp(10) }
		}

		card.addView(TextView(this).apply {
			text = 글(v, "한줄")
			textSize = 17f
			setTypeface(typeface, Typeface.BOLD)
			setTextColor(getColor(R.color.txt))
		})

		val plate = 글(v, "plate")
		card.addView(TextView(this).apply {
			text = if (plate.isBlank()) "차량번호 없음 (안 적어도 됩니다)" else plate
			textSize = 14f
			setTextColor(getColor(R.color.sub))
			setPadding(0, dp(3), 0, dp(4))
		})

		// 연식·전고 한 줄 — 0은 안 적은 것으로 보여 줍니다.
		val y = v.optInt("year"); val h = v.optDouble("height", 0.0)
		card.addView(TextView(this).apply {
			text = when {
				// Picks one of four lines depending on which of year and height are above 0.
				y > 0 && h > 0 -> "${y}년식 · 전고 ${Fmt.높이(h)}"
				y > 0 -> "${y}년식 · 전고 안 적음"
				h > 0 -> "연식 안 적음 · 전고 ${Fmt.높이(h)}"
				else -> "연식·전고를 넣어두면 현장 조건과 바로 견줍니다"
			}
			textSize = 14f
			setTextColor(getColor(
				if (y > 0 || h > 0) R.color.sub else R.color.pri2))
			setPadding(0, 0, 0, dp(10))
		})

		// 빼기는 차가 두 대 이상일 때만.
		val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
		row.addView(작은단추("고치기") { 고치는창(v) })
		// With a count of 1 or less there is no delete button, so the last car cannot be removed
		// from this screen.
		if (대수 > 1) row.addView(작은단추("빼기", 빨강 = true) { 빼기(v) })
		card.addView(row)

		b.box.addView(card)
	}

	private fun 작은단추(글: String, 빨강: Boolean = false, 눌렀을때: () -> Unit): TextView = TextView(this).apply {
		text = 글
		textSize = 14f
		setTypeface(typeface, Typeface.BOLD)
		setTextColor(getColor(if (빨강) R.color.red else R.color.pri2))
		setBackgroundResource(R.drawable.chip_bg)
		setPadding(dp(13), dp(9), dp(13), dp(9))
		layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		).apply { marginEnd = dp(7) }
		isClickable = true
		setOnClickListener { 눌렀을때() }
	}

	private fun 고르는줄() = TextView(this).apply {
		textSize = 17f
		setTypeface(typeface, Typeface.BOLD)
		setTextColor(getColor(R.color.pri2))
		setPadding(0, dp(6), 0, dp(12))
		isClickable = true
	}

	private fun 딱지(글: String) = TextView(this).apply {
		text = 글
		textSize = 13.5f
		setTextColor(getColor(R.color.sub))
		setPadding(0, dp(4), 0, 0)
	}

	private fun 안내(글: String) = TextView(this).apply {
		text = 글
		textSize = 14.5f
		setTextColor(getColor(R.color.sub))
		setPadding(dp(6), dp(30), dp(6), dp(30))
		gravity = Gravity.CENTER
		setLineSpacing(dp(4).toFloat(), 1f)
	}

	// 서버가 "회비안내"를 보냈으면 한 번 띄웁니다.
	fun 회비안내(j: JSONObject) {
		// org.json returns the text "null" for a JSON null value, so that text is treated as no
		// notice.
		val s = j.optString("회비안내", "").let { if (it == "null") "" else it }
		// With no notice text, no dialog is shown at all.
		if (s.isBlank()) return
		MaterialAlertDialogBuilder(this)
			.setTitle("월 회비가 달라집니다")
			.setMessage(s)
			.setPositiveButton("확인", null)
			.show()
	}

	fun toast(s: String) = Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
	/**
	 * Converts dp to pixels and truncates, e.g. 15dp at density 2.75 is 41.25, which becomes 41px.
	 */
	private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
