/*
 * Invoking calls 회원상세 with the member and the 정지 flag, and does nothing when 탈퇴 is true.
 */
package kr.milarix.app

import org.json.JSONObject

internal class MemberDetailAction(
    private val 탈퇴: Boolean,
    private val activity: AdminActivity,
    private val m: JSONObject,
    private val 정지: Boolean,
) : () -> Unit {
    override fun invoke() { if (!탈퇴) activity.회원상세(m, 정지) }
}
