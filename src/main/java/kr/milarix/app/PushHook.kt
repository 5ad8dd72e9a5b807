/*
 * Delegates to Push.register, which gets the messaging token and sends it to the server only when
 * logged in.
 */
package kr.milarix.app

object PushHook {
    val on = true
    fun register() { Push.register() }
}
