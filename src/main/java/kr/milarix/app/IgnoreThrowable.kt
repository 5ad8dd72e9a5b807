/*
 * A function object that takes any Throwable and ignores it.
 */
package kr.milarix.app

private object IgnoreThrowable : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}
}
