/*
 * Suspending wrapper that runs the activity's 승인본문 step when called.
 */
package kr.milarix.app

class ApprovalBodyTask(private val activity: AdminActivity) {
    suspend fun run() {
        activity.승인본문()
    }
}
