package kr.milarix.app

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** 같은 분께 고른 날들만큼 다시 발주하고, 되면 화면을 닫는다. */
internal class RecallPostTask(private val body: JSONObject, private val activity: OrderActivity, private val order: Order, private val days: MutableList<Long>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Every exception from Api.create becomes a toast, so the screen stays open and the chosen
        // days remain for another try.
        runCatching { Api.create(body) }.onSuccess {
            activity.toast("${order.takerName} 님에게 ${days.size}일치를 다시 발주했습니다")
            activity.finish()
        }.onFailure { activity.toast(it.message ?: "올리지 못했습니다") }
    }
}
