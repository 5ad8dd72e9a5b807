/*
 * When invoked, hands the member id and name to the activity's 로그인코드.
 */
package kr.milarix.app

internal class LoginCodeAction(private val activity: AdminActivity, private val id: Int, private val name: String) : () -> Unit {
    override fun invoke() { activity.로그인코드(id, name) }
}
