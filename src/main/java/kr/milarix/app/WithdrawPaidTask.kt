/*
 * Calls adminWithdrawPaid for one id, then calls the activity's 출금.
 */
package kr.milarix.app

class WithdrawPaidTask(private val activity: AdminActivity, private val id: Int) {
    suspend fun run() {
        Api.adminWithdrawPaid(id)
        activity.출금()
    }
}
