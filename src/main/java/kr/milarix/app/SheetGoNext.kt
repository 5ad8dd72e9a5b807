/*
 * When invoked, calls activity.goNext with the step key fixed at construction.
 */
package kr.milarix.app

import kotlin.jvm.internal.Lambda

internal class SheetGoNext(
    private val activity: PostActivity,
    private val key: String,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.goNext(key)
    }
}
