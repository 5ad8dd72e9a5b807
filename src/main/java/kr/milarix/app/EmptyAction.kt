/*
 * A shared no-argument callback that does nothing when invoked.
 */
package kr.milarix.app

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
