/*
 * Flips the activity's 충전다 flag first, so the following 충전 call sees the new value.
 */
package kr.milarix.app

internal class ChargeToggle(private val activity: AdminActivity) : () -> Unit {
    override fun invoke() { activity.충전다 = !activity.충전다; activity.충전() }
}
