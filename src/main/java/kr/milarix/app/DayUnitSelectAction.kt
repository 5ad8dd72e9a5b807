package kr.milarix.app

import kotlin.jvm.internal.Ref

class DayUnitSelectAction(
    private val 그날단위: Ref.ObjectRef<Any?>,
    private val 단위칩: Ref.ObjectRef<Any?>,
    private val activity: PostActivity,
    private val 신: Ref.IntRef,
    private val 중: Ref.IntRef,
    private val 값칸: Ref.ObjectRef<Any?>,
    private val 등급말: Ref.ObjectRef<Any?>,
) : () -> Unit {
    override fun invoke() {
        // The ref is updated before the call because 날고치기단가받기 is passed this same ref.
        그날단위.element = (단위칩.element as Chips).value
        PostActivity.날고치기단가받기(activity, 그날단위, 신, 중, 값칸, 등급말)
    }
}
