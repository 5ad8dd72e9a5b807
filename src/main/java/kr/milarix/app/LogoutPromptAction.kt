/*
 * Zero-argument callback that forwards to the activity's 로그아웃묻기 when invoked.
 */
package kr.milarix.app

internal class LogoutPromptAction(private val activity: MainActivity) : kotlin.jvm.internal.Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.로그아웃묻기()
    }
}
