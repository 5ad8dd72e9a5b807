/*
 * Click callback that does nothing when invoked, declared as one object.
 */
package kr.milarix.app

import kotlin.jvm.internal.Lambda

internal object ChipsInNoop : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
