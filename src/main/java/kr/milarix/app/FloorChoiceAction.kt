/*
 * Maps the chosen floor chip to activity.floors, with each range chip storing its top floor: "f8",
 * shown as 6~8층 in FloorSheetContent, sets 8.
 */
package kr.milarix.app

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// 고른 층 범위를 반영하고, 직접 입력이면 층수를 따로 묻는다
internal class FloorChoiceAction(
    private val c: Ref.ObjectRef<Chips?>,
    private val activity: PostActivity,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // A null holder or any other value leaves floors unchanged, while "pick" calls
        // askFloorNumber instead of setting a number.
        when (c.element?.value) {
            "f3" -> activity.floors = 3
            "f5" -> activity.floors = 5
            "f8" -> activity.floors = 8
            "f12" -> activity.floors = 12
            "f15" -> activity.floors = 15

            "pick" -> activity.askFloorNumber()
        }
    }
}
