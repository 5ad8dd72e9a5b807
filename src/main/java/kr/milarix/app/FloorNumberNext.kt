/*
 * Zero-argument callback that calls activity.goNext with the key "floor".
 */
package kr.milarix.app

import kotlin.jvm.internal.Lambda

internal class FloorNumberNext(
    private val activity: PostActivity,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.goNext("floor")
    }
}
