/*
 * Zero-argument callback that starts RankActivity from the held MainActivity when invoked.
 */
package kr.milarix.app

internal class RankAction(private val activity: MainActivity) : kotlin.jvm.internal.Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.startActivity(android.content.Intent(activity, kr.milarix.app.RankActivity::class.java))
    }
}
