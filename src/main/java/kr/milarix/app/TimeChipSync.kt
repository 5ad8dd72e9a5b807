/*
 * On an 오전 chip pick, copies its value into 시각 and clears the 오후 chips.
 */
package kr.milarix.app

import kotlin.jvm.internal.Ref

class TimeChipSync(
    private val 시각: Ref.ObjectRef<String>,
    private val 오전: Ref.ObjectRef<Chips>,
    private val 오후: Ref.ObjectRef<Chips>,
) : () -> Unit {
    override fun invoke() {
        시각.element = 오전.element.value
        // Keeps only one of the two groups showing a selection.
        오후.element.check(emptySet())
    }
}
