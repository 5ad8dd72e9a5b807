/*
 * Cancels the application for the order via Api, then toasts and calls load; failures toast their
 * message or a fallback.
 */
package kr.milarix.app

suspend fun cancelApply(activity: MainActivity, order: Order) {
    kotlin.runCatching { Api.applyCancel(order.id) }
        .onSuccess {
            activity.toast("지원을 취소했습니다")
            activity.load()
        }
        .onFailure { activity.toast(it.message ?: "취소하지 못했습니다") }
}
