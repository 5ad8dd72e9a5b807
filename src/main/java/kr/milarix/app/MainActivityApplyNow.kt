/*
 * Applies to the order via Api, toasts the returned value and calls load; failures toast their
 * message.
 */
package kr.milarix.app

suspend fun applyNow(activity: MainActivity, order: Order) {
    kotlin.runCatching { Api.apply(order.id, null) }
        .onSuccess {
            activity.toast(it)
            activity.load()
        }
        .onFailure { activity.toast(it.message ?: "지원하지 못했습니다") }
}
