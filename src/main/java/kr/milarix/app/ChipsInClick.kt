/*
 * Forwards a chip click to the onPick callback given at construction.
 */
package kr.milarix.app

import kotlin.jvm.internal.Lambda

internal class ChipsInClick(
    private val onPick: () -> Unit,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onPick.invoke()
    }
}
