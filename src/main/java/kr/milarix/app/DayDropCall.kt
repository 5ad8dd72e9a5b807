/*
 * Calls Api.dayDrop for day n of the order; success toasts and reloads via load, failure toasts
 * the exception message or a fixed fallback.
 */
package kr.milarix.app

suspend fun dayDropCall(order: Order, n: Int, context: OrderActivity) {
                    runCatching { Api.dayDrop(order.id, n) }
                        .onSuccess {
                            context.toast("${n}일차를 뺐습니다")
                            context.load()
                        }
                        .onFailure { context.toast(it.message ?: "안 됐습니다") }
                }
