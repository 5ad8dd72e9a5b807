/*
 * Callback that does nothing when invoked, declared as one object.
 */
package kr.milarix.app

import kotlin.jvm.internal.Lambda

internal object SheetNoop : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }
}
