/*
 * Calls Api.dayAdd for the order, then toasts and reloads on success or toasts the error.
 */
package kr.milarix.app

suspend fun dayAddCall(order: Order, context: OrderActivity) {
        runCatching { Api.dayAdd(order.id) }
            .onSuccess {
                context.toast("하루를 더 붙였습니다")
                context.load()
            }
            .onFailure { context.toast(it.message ?: "안 됐습니다") }
    }
