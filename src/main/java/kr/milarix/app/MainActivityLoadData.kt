package kr.milarix.app

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

// Loads boot info and the order list in parallel; shows the popup notice once.
suspend fun loadData(activity: MainActivity): Pair<JSONObject, List<Order>> = coroutineScope {
    val btJob = async { Api.boot() }
    // NOTI_ONLY means alert regions only, so an empty city is sent instead.
    val 알림만 = activity.fCity == MainActivity.NOTI_ONLY
    val listJob = async {
        Api.orders(if (알림만) "" else activity.fCity, activity.fTon, activity.fPay, 알림만)
    }
    val boot = btJob.await()
    // Flag set before showing, so a failing popup is never retried.
    if (!activity.팝업봤나) {
        activity.팝업봤나 = true
        kotlin.runCatching { 팝업공지.띄우기(activity, boot.optJSONObject("팝업공지")) }
    }
    Pair(boot, listJob.await())
}
