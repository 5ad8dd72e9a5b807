/*
 * Zero-argument callback that starts ChatActivity from MainActivity with the boolean extra "help"
 * set to true.
 */
package kr.milarix.app

internal class HelpChatAction(private val activity: MainActivity) : kotlin.jvm.internal.Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.startActivity(
            android.content.Intent(
                activity,
                kr.milarix.app.ChatActivity::class.java
            ).putExtra("help", true)
        )
    }
}
