/*
 * Counts the order's remaining time down by one each 1000 ms on the timer label, then shows the
 * closed text and reloads.
 */
package kr.milarix.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun renderTimerLoop(scope: CoroutineScope, order: Order, context: OrderActivity) {
    var left = order.left
    // The loop stops early once the scope is cancelled, and a starting left of zero or less goes
    // straight to the closed text.
    while (scope.isActive && left > 0) {
        context.b.timer.text = when {
            // A first-come pick takes precedence over urgent when both apply.
            order.pick == "first" -> "선착순 · 먼저 지원하는 분이 받습니다 · "
            order.urgent -> "긴급 배차 · "
            else -> "배차 마감까지 "
        } + Fmt.left(left)
        delay(1000)
        left--
    }
    context.b.timer.text = "마감됐습니다"
    context.load()

}
