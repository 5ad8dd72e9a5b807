package kr.milarix.app

import kotlin.jvm.internal.Ref

class TimeChipSync(
    private val 시각: Ref.ObjectRef<Any?>,
    private val 오전: Ref.ObjectRef<Any?>,
    private val 오후: Ref.ObjectRef<Any?>,
) : () -> Unit {
    /**
     * Picking a morning time clears the afternoon chips, so only one time stays checked.
     */
    override fun invoke() {
        시각.element = (오전.element as Chips).value
        (오후.element as Chips).check(emptySet())
    }
}
