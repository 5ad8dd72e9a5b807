/*
 * Flips 출금다 before calling 출금, so that call sees the new flag.
 */
package kr.milarix.app

internal class WithdrawToggle(private val activity: AdminActivity) : () -> Unit {
    override fun invoke() { activity.출금다 = !activity.출금다; activity.출금() }
}
