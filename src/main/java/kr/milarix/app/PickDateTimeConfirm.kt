/*
 * Turns a confirmed "HH:mm" time plus a chosen year, month and day into the activity's work date
 * label and timestamp. It then redraws and advances past the when step.
 */
package kr.milarix.app

import java.util.Calendar

import kotlin.jvm.internal.Lambda

// 시간 확정 → 작업 일시 적용 후 다음 단계로
internal class PickDateTimeConfirm(
    private val activity: PostActivity,
    private val m: Int,
    private val d: Int,
    private val y: Int,
) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(v: String) {
        // "07:30" gives hh 7 and mm 30. A part that is not a number throws NumberFormatException.
        val hh = v.substringBefore(":").toInt()
            val mm = v.substringAfter(":").toInt()
            // 고른 일시로 고정하고 긴급자동은 끈다
            activity.긴급자동 = false
            // m is zero-based, so m 2, d 5 and "07:30" give "3월 5일 07:30".
            activity.workAt = "%d월 %d일 %02d:%02d".format(m + 1, d, hh, mm)
            // Stored in epoch seconds, and the leftover milliseconds are dropped by the division.
            activity.workTs = Calendar.getInstance().apply {
                set(y, m, d, hh, mm, 0)
            }.timeInMillis / 1000
            activity.redraw()
            activity.goNext("when")
    }
}
