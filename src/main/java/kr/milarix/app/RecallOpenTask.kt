package kr.milarix.app

import kotlinx.coroutines.CoroutineScope

/** 오더를 모두에게 다시 열고 화면을 새로 불러온다. */
internal class RecallOpenTask(private val order: Order, private val activity: OrderActivity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The screen reloads only on success. On failure it keeps the old state and shows a toast.
        runCatching { Api.recallOpen(order.id) }.onSuccess { activity.toast("모두에게 열었습니다"); activity.load() }.onFailure { activity.toast(it.message ?: "처리하지 못했습니다") }
    }
}
