/*
 * Casts each item to q3.k_2. A b missing from keys gets index -1 and sorts first.
 */
package kr.milarix.app

import java.util.Comparator

// keys 안에서의 위치 순으로 정렬
class TileKeyOrder(private val keys: List<Any?>) : Comparator<Any?> {
    override fun compare(p1: Any?, p2: Any?): Int {
        return compareValues(keys.indexOf((p1 as q3.k_2).b), keys.indexOf((p2 as q3.k_2).b))
    }
}
