package kr.milarix.app

import java.util.Calendar

/** 고른 날짜와 "시:분" 글로 때를 만들어, 지난 때가 아니면 넘겨준다. */
internal class PickedTimeConfirm(private val activity: OrderActivity, private val onPicked: (Long) -> Unit, private val y: Int, private val m: Int, private val d: Int) : Function1<String, Unit> {
    override operator fun invoke(v: String) {
        // Calendar months are zero-based, so m must be too. Leftover milliseconds from now drop
        // out when divided by 1000 below.
        val cal = Calendar.getInstance().apply { set(y, m, d, v.substringBefore(":").toInt(), v.substringAfter(":", v).toInt(), 0) }
        val ts = cal.timeInMillis / 1000
        // A time equal to now also counts as past.
        if (ts <= Api.지금()) activity.toast("지난 때는 고를 수 없습니다") else onPicked(ts)
    }
}
