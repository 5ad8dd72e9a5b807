/*
 * Calls adminApprove for one id, then re-shows the activity's 지금 view.
 */
package kr.milarix.app

class ApproveTask(private val activity: AdminActivity, private val id: Int) {
    suspend fun run() {
        Api.adminApprove(id)
        activity.보기(activity.지금)
    }
}
