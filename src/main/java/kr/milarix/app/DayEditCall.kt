/*
 * Sends the given fields to Api.dayEdit for day n; success toasts and reloads the order, failure
 * toasts the error or a fixed fallback.
 */
package kr.milarix.app

import org.json.JSONObject

suspend fun dayEditCall(order: Order, n: Int, fields: JSONObject, context: OrderActivity) {
            runCatching { Api.dayEdit(order.id, n, fields) }
                .onSuccess {
                    context.toast("${n}일차를 고쳤습니다")
                    context.load()
                }
                .onFailure { context.toast(it.message ?: "안 됐습니다") }
        }
