/*
 * Builds the address part of a bottom sheet: an input field, stored in fieldHolder, and a
 * suggestion box below it. On each edit a text watcher picks a search word from the typed text,
 * waits briefly, then asks Api.suggest on the activity's lifecycle scope. It redraws the box with
 * either a server hint or up to six tappable rows. Tapping a row rewrites the field, stores the
 * row's region and city on the activity and empties the box. The watcher and the click handlers
 * share the picking flag and the suggestJob handle.
 */
package kr.milarix.app

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONArray

class AddrFieldBuilder(
    private val fieldHolder: Ref.ObjectRef<EditText?>,
    private val activity: PostActivity,
) : (LinearLayout, BottomSheetDialog) -> Unit {
    override fun invoke(layout: LinearLayout, sheet: BottomSheetDialog) {

        // The field goes into the holder before the watcher is attached, because the click
        // handlers below reach it only through fieldHolder; it starts filled with activity.addr.
        fieldHolder.element = activity.fieldIn(layout, activity.addr, "예) 기안동 20-188 OO빌라 지하 입구")

        // 검색 후보가 뜨는 자리 — 고른 순간 사라진다.
        val suggestBox = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = activity.dp(6) }
        }
        layout.addView(suggestBox)

        // Only one lookup is kept at a time; this handle lets the next keystroke cancel it.
        var suggestJob: Job? = null // 입력 debounce — 새로 치면 앞선 검색을 취소한다

        // 고를 때 setText를 부르면 이 리스너가 다시 불린다 — 적어 넣는 동안은 리스너를 건너뛴다.
        var picking = false
        fieldHolder.element?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (picking) return
                val now = s?.toString().orEmpty()
                // 숫자가 없는 두 글자 이상의 마지막 낱말로 찾는다 — 번지(20-188)는 건너뛴다.
                val word = now.split(" ").lastOrNull { it.length >= 2 && it.none(Char::isDigit) }.orEmpty()
                // Cancelling before the length check matters: when the text is cut down to no
                // usable word, an in-flight lookup must not come back and refill the box that is
                // cleared just below.
                suggestJob?.cancel()
                if (word.length < 2) {
                    suggestBox.removeAllViews()
                    return
                }
                suggestJob = activity.lifecycleScope.launch {
                    // Any keystroke within these 150 ms cancels the job during the delay, so a
                    // request goes out only after a pause in typing.
                    delay(150)
                    // Both the search word and the whole current text are sent. On failure nothing
                    // runs, so the box keeps whatever it showed before.
                    runCatching { Api.suggest(word, s?.toString().orEmpty()) }.onSuccess { o ->
                        val items = o.optJSONArray("items") ?: JSONArray()
                        // Old rows are cleared only once a reply has arrived, so the box does not
                        // flicker empty while a request is pending.
                        suggestBox.removeAllViews()
                        if (items.length() == 0) {
                            // 후보가 없으면 서버가 준 안내를 보여준다.
                            o.optString("hint").takeIf { it.isNotBlank() }?.let { hint ->
                                suggestBox.addView(TextView(activity).apply {
                                    text = hint
                                    textSize = 13.5f
                                    setTextColor(activity.getColor(R.color.sub))
                                    setBackgroundResource(R.drawable.list_bg)
                                    setPadding(activity.dp(12), activity.dp(11), activity.dp(12), activity.dp(11))
                                    layoutParams = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                    ).apply { topMargin = activity.dp(6) }
                                })
                            }
                        } else {
                            // The label text is chosen from the first item's flag only; each row
                            // checks its own flag again when tapped.
                            val fromKakao = items.optJSONObject(0)?.optBoolean("kakao") == true
                            activity.labelIn(suggestBox, if (fromKakao) "누르면 주소가 채워집니다"
                                else "이 동네인가요? 누르면 지역이 정해집니다")
                            val box = LinearLayout(activity).apply {
                                orientation = LinearLayout.VERTICAL
                                setBackgroundResource(R.drawable.list_bg)
                            }
                            suggestBox.addView(box)
                            // No more than six rows are shown. With 9 items, rows 0 to 5 are
                            // drawn, with five dividers, one before each row after the first.
                            for (i in 0 until minOf(items.length(), 6)) {
                                val item = items.getJSONObject(i)
                                if (i > 0) box.addView(View(activity).apply {   // 실선 한 줄
                                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dp(1))
                                    setBackgroundColor(activity.getColor(R.color.line))
                                })
                                box.addView(TextView(activity).apply {
                                    val full = item.optString("full")
                                    // 친 낱말 부분을 색으로.
                                    val idx = full.indexOf(word)
                                    text = if (idx >= 0) SpannableString(full).apply {
                                        setSpan(ForegroundColorSpan(activity.getColor(R.color.pri2)), idx, idx + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    } else full
                                    textSize = 15f
                                    setPadding(activity.dp(14), activity.dp(14), activity.dp(14), activity.dp(14))
                                    setTextColor(activity.getColor(R.color.txt))
                                    layoutParams = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    isClickable = true
                                    setBackgroundResource(android.R.drawable.list_selector_background)
                                    setOnClickListener {
                                        picking = true
                                        // 카카오 후보는 지번만 남기고, 아니면 지금 적힌 주소에 끼워 넣는다.
                                        fieldHolder.element?.setText(
                                            if (item.optBoolean("kakao")) activity.지번만(full)
                                            else activity.끼워넣기(fieldHolder.element?.text?.toString().orEmpty(), word, full)
                                        )
                                        // Moves the cursor to the end of the new text so further
                                        // typing appends to it.
                                        fieldHolder.element?.let { e -> e.setSelection(e.text?.length ?: 0) }
                                        picking = false
                                        // optString gives an empty string when "region" is
                                        // missing, which AddrTextSync treats as no region picked
                                        // yet.
                                        activity.pickedRegion = item.optString("region")
                                        activity.pickedCity = item.optString("city")
                                        suggestBox.removeAllViews()
                                    }
                                })
                            }
                        }
                    }
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
