/*
 * Fills a bottom-sheet box with the arrival-day controls, namely day chips for offsets 0 to 2 and
 * a calendar, followed by the morning and afternoon time chips. All state sits in shared Ref
 * holders (day, hhmm, chip and calendar references), so the chip callbacks and the calendar
 * listener can keep updating one another after this builder returns. The day chips and the
 * calendar stay in step in both directions.
 */
package kr.milarix.app

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.text.format.DateUtils
import android.widget.CalendarView
import android.widget.LinearLayout

import java.util.Calendar

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class AskWhenBuilder(
    private val dayChips: Ref.ObjectRef<Chips>,
    private val activity: PostActivity,
    private val day: Ref.IntRef,
    private val cal: Ref.ObjectRef<CalendarView>,
    private val amChips: Ref.ObjectRef<Chips>,
    private val hhmm: Ref.ObjectRef<String>,
    private val pmChips: Ref.ObjectRef<Chips>,
) : Lambda<Unit>(2), (LinearLayout, BottomSheetDialog) -> Unit {
    override fun invoke(box: LinearLayout, sheet: BottomSheetDialog) {
            dayChips.element = activity.chipsIn(
                box,
                3,
                listOf(
                    Chips.Item("0", "오늘"),
                    Chips.Item("1", "내일"),
                    Chips.Item("2", "모레"),
                ), day.element.toString()
            ) {
                // 고른 날짜 칩을 달력에도 반영
                day.element = dayChips.element.value.toInt()
                // cal.element is assigned only further down, but this callback reads it on a chip
                // tap, when the calendar already exists. For example, tapping 1 moves the calendar
                // to tomorrow at the current time of day.
                cal.element.date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, day.element) }.timeInMillis
            }
            cal.element = CalendarView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = activity.dp(6) }
                // Set one second before now, so today stays selectable while all earlier days are
                // blocked.
                minDate = System.currentTimeMillis() - 1000
                date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, day.element) }.timeInMillis
                setOnDateChangeListener { _, y, m, d ->
                    val today =
                        Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
                    val pick = Calendar.getInstance().apply { set(y, m, d, 0, 0, 0); set(Calendar.MILLISECOND, 0) }
                    // Days are counted between midnights. Picking 3 days ahead gives 3, which
                    // falls outside 0..2 and leaves no day chip checked.
                    val diff = ((pick.timeInMillis - today.timeInMillis) / DateUtils.DAY_IN_MILLIS).toInt()
                    day.element = diff
                    dayChips.element.check(if (diff in 0..2) listOf(diff.toString()) else emptyList())
                }
            }
            box.addView(cal.element)
            activity.labelIn(box, "도착 시각 · 오전")
            // Both time groups preselect the chip matching hhmm. A pick in one group clears the
            // other group through its pick handler.
            amChips.element = activity.chipsIn(box, 4, listOf(
                Chips.Item("06:00"), Chips.Item("06:30"), Chips.Item("07:00"), Chips.Item("07:30"),
                Chips.Item("08:00"), Chips.Item("08:30"), Chips.Item("09:00"), Chips.Item("10:00"),
            ), hhmm.element, onPick = AskWhenAmPick(hhmm, amChips, pmChips))
            activity.labelIn(box, "오후")
            pmChips.element = activity.chipsIn(box, 4, listOf(
                Chips.Item("13:00"), Chips.Item("13:30"), Chips.Item("14:00"), Chips.Item("15:00"), Chips.Item("16:00"), Chips.Item("직접 입력"),
            ), hhmm.element, onPick = AskWhenPmPick(pmChips, activity, hhmm, amChips))
    }
}
