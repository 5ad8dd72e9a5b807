package kr.milarix.app

import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

class DayUnitSelectAction(
    private val 그날단위: Ref.ObjectRef<String>,
    private val 단위칩: Ref.ObjectRef<Chips>,
    private val activity: PostActivity,
    private val 신: Ref.IntRef,
    private val 중: Ref.IntRef,
    private val 값칸: Ref.ObjectRef<EditText>,
    private val 등급말: Ref.ObjectRef<TextView>,
) : () -> Unit {
    override fun invoke() {
        // The ref is updated before the call because 날고치기단가받기 is passed this same ref.
        그날단위.element = 단위칩.element.value
        PostActivity.날고치기단가받기(activity, 그날단위, 신, 중, 값칸, 등급말)
    }
}
