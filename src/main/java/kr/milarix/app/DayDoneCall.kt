/*
 * Calls Api.dayDone for day n; success toasts and reloads, failure toasts the error.
 */
package kr.milarix.app

suspend fun dayDoneCall(order: Order, n: Int, context: OrderActivity) {
            runCatching { Api.dayDone(order.id, n) }
                .onSuccess { obj ->
                    context.toast(obj.optString("안내").ifBlank { "${n}일차를 끝냈습니다" })
                    context.load()
                }
                .onFailure { context.toast(it.message ?: "안 됐습니다") }
        }
