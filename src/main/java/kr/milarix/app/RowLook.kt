/*
 * Styles one order row and turns notification kinds and timestamps into labels and icons. 오더줄꾸미기
 * splits the text from Fmt.until into a clock time and a day part. It also colours a status dot
 * and switches the side badge between a filled look and a plain look, depending on o.isOwner. 날묶음
 * groups Unix-second timestamps by local midnight. 알림아이콘 and 알림딱지 are pure lookups from a kind
 * string, plus title keywords for icons, to an emoji or a label. The object holds no state.
 */
package kr.milarix.app

import android.view.View

object RowLook {
    fun 오더줄꾸미기(b: kr.milarix.app.databinding.ItemOrderBinding, o: Order) {
        // Without the tm view the row is left untouched; dayTxt, unitChip and dt are assumed
        // present.
        val tm = b.root.findViewById<android.widget.TextView>(R.id.tm) ?: return
        val dayTxt = b.root.findViewById<android.widget.TextView>(R.id.dayTxt)
        val unitChip = b.root.findViewById<android.widget.TextView>(R.id.unitChip)
        val whenTxt = Fmt.until(o.day, o.workAt)
        // For a text such as "3/5 9:30" the regex takes "9:30". With no match, the last five
        // characters are shown instead.
        val hhmm = Regex("""\d{1,2}:\d{2}""").find(whenTxt)?.value.orEmpty()
        tm.text = hhmm.ifBlank { whenTxt.takeLast(5) }
        // Removing the matched time leaves the day part. When nothing remains, the raw o.day is
        // shown.
        val dayLine = whenTxt.replace(hhmm, "").trim()
        dayTxt.text = dayLine.ifBlank { o.day }
        // Multi-day orders show o.시간풀이 in place of the unit name.
        unitChip.text = if (o.days > 1) o.시간풀이 else Fmt.unitName(o.unit)
        // The dot uses R.color.pri only when status is exactly "open"; every other value gets
        // R.color.grip.
        b.root.findViewById<android.view.View>(R.id.dt)
            .setBackgroundColor(b.root.context.getColor(
                if (o.status == "open") R.color.pri else R.color.grip))
        b.root.setBackgroundResource(R.drawable.card_bg)
        // Each branch sets the background, text colour and padding, so nothing from an earlier
        // call on the same binding carries over.
        if (o.isOwner) {
            b.side.setBackgroundResource(R.drawable.badge_on_bg)
            b.side.setTextColor(b.root.context.getColor(R.color.on_pri))
            // Gives 8dp sides and 3dp top and bottom. At density 2.0 that is 16px and 6px.
            b.side.setPadding(dp(b.side, 8).toInt(), dp(b.side, 3).toInt(), dp(b.side, 8).toInt(), dp(b.side, 3).toInt())
        } else {
            b.side.background = null
            b.side.setTextColor(b.root.context.getColor(R.color.pri2))
            b.side.setPadding(0, 0, 0, 0)
        }
        // Joins a multi-line spec into one line. A second call changes nothing, since no newlines
        // remain.
        b.spec.text = b.spec.text.toString()
            .replace("\n", " · ")
    }

    private fun solidColorList(c: Int): android.content.res.ColorStateList =
        android.content.res.ColorStateList.valueOf(c)

    /**
     * Returns pixels as a Float. For example, 8 at density 2.75 gives 22.0, and callers truncate
     * with toInt.
     */
    private fun dp(v: View, n: Int) = n * v.resources.displayMetrics.density

    private fun round(v: View, color: Int, stroke: Int?, strokeDp: Int = 1, cornerDp: Int = 18): android.graphics.drawable.GradientDrawable =
        android.graphics.drawable.GradientDrawable().apply {
            setColor(color); cornerRadius = dp(v, cornerDp)
            stroke?.let { setStroke(dp(v, strokeDp).toInt(), it) }
        }

    /**
     * ts is in seconds, as the later ts * 1000 shows, and todayDay is today's local midnight in
     * seconds.
     */
    fun 날묶음(ts: Long): String {
        val cal = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }
        val todayDay = cal.timeInMillis / 1000
        return when {
            // Timestamps in the future also count as "오늘".
            ts >= todayDay -> "오늘"
            // Anything older than 86400 seconds before midnight is formatted as month and day in
            // the Korean locale, for example "3월 5일".
            ts >= todayDay - 86400 -> "어제"
            else -> java.text.SimpleDateFormat("M월 d일", java.util.Locale.KOREA).format(java.util.Date(ts * 1000))
        }
    }

    /**
     * The first matching branch wins. A kind of "chat" gives "💬" whatever the title says. An
     * unlisted kind whose title has both "포인트" and "마감" gives "💰".
     */
    fun 알림아이콘(kind: String, title: String): String = when {
        kind == "new_order" || kind == "firstcome" || kind == "released_reopen" -> "📣"
        kind == "assigned" ||
            kind in listOf("confirmed", "done", "done_changed", "unfinished", "안끝남", "start") -> "🚛"
        kind == "chat" -> "💬"
        kind == "help" -> "🎧"
        kind == "fee" || title.contains("포인트") || title.contains("오더비") ||
            title.contains("충전") || title.contains("출금") -> "💰"
        kind == "delay" -> "📅"
        kind == "expired" || title.contains("마감") -> "⏰"
        kind == "canceled" -> "✖"
        kind == "priority" -> "🎫"
        kind == "recall" || kind == "recall_wait" || kind == "recall_no" -> "🔁"
        kind == "invite" -> "🎁"
        else -> "🔔"
    }

    /**
     * Depends only on kind. "admin" has a label here, but its icon falls back to "🔔". Unlisted
     * kinds give an empty string.
     */
    fun 알림딱지(kind: String): String = when (kind) {
        "new_order", "firstcome"                        -> "새 오더"
        "assigned", "done_changed", "confirmed",
        "start", "done", "unfinished", "안끝남"           -> "내 작업"
        "chat"                                  -> "대화"
        "help"                                  -> "고객센터"
        "fee"                                   -> "포인트"
        "priority"                              -> "우선배차권"
        "canceled"                              -> "취소"
        "expired"                               -> "마감"
        "delay"                                 -> "일정"
        "released_reopen"                       -> "새 오더"
        "recall", "recall_wait", "recall_no"    -> "다시 부름"
        "invite"                                -> "추천"
        "admin"                                 -> "운영자"
        else                                    -> ""
    }
}
