/*
 * Zero-argument callback that calls the activity's load when invoked.
 */
package kr.milarix.app

internal class ReloadAction(private val activity: MainActivity) : kotlin.jvm.internal.Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.load()
    }
}
