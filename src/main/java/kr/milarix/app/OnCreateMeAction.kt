/*
 * Starts MeActivity when invoked, the same action as MeAction, as a separate callback class.
 */
package kr.milarix.app

internal class OnCreateMeAction(private val activity: MainActivity) : kotlin.jvm.internal.Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.startActivity(android.content.Intent(activity, kr.milarix.app.MeActivity::class.java))
    }
}
