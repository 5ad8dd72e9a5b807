package kr.milarix.app

import android.view.View
import android.widget.ScrollView
import org.json.JSONArray
import org.json.JSONObject

private fun itemsOf(arr: JSONArray?): List<JSONObject> {
    val out = mutableListOf<JSONObject>()
    if (arr != null) for (i in 0 until arr.length()) out.add(arr.getJSONObject(i))
    return out
}

private fun ChatActivity.scrollToBottom() = b.scroll.fullScroll(ScrollView.FOCUS_DOWN)

/** 대화를 불러와 그린다. [quiet]이면 실패해도 알리지 않고 화면을 닫지 않는다. */
suspend fun ChatActivity.loadChat(quiet: Boolean) {
    val res = runCatching {
        when {
            help -> {
                // 상담 방은 봇 여부와 메뉴도 함께 받는다
                val obj = Api.helpRoom()
                상담봇 = obj.optBoolean("상담봇")
                상담메뉴 = obj.optJSONArray("메뉴")
                itemsOf(obj.optJSONArray("items"))
            }
            helpMember > 0 -> {
                val obj = Api.adminHelpRoom(helpMember)
                잇기띠(obj)
                itemsOf(obj.optJSONArray("items"))
            }
            else -> Api.chat(oid)
        }
    }
    res.onSuccess { items ->
        // 기다리는 중에 마지막 글이 관리자에게서 왔거나 20초가 지나면 기다림을 끝낸다.
        if (기다림) {
            val last = items.lastOrNull()
            // && binds tighter than ||, so the 20-second limit ends waiting even when there are no
            // items.
            if (last != null && last.optInt("from_admin") == 1 ||
                System.currentTimeMillis() / 1000 - 기다린때 > 20) 기다림 = false
        }
        // Signature is item count × 100003, plus own seen messages, plus 50000 while waiting. For
        // example, 3 items, 1 seen, waiting gives 350010.
        val sig = items.size * 100003 + items.count { it.optBoolean("mine") && it.optInt("seen") == 1 }
            .let { s -> s + if (기다림) 50000 else 0 }   // 글 수가 같아도, 기다림이 끝난 건 보인다
        // An unchanged signature skips both redrawing and scrolling.
        if (sig != lastSig) {
            val fresh = items.size != 앞글수 || 기다림   // 글 수가 바뀌었거나 기다리는 중이면 아래로 내린다
            lastSig = sig; 앞글수 = items.size
            상대이름찾기(items)
            // 메뉴가 있는 상담 방은 글이 없어도 빈 화면을 띄우지 않는다.
            val 메뉴 = 상담메뉴?.length() ?: 0
            if (items.isEmpty() && !(help && 메뉴 > 0)) {
                b.box.removeAllViews()
                b.empty.visibility = View.VISIBLE
            } else {
                b.empty.visibility = View.GONE
                그리기(items)
            }
            // Posted to the view's queue so it runs after the new views are added.
            if (fresh) b.scroll.post { scrollToBottom() }
        }
    }.onFailure { if (!quiet) { toast(it.message ?: "대화를 불러오지 못했습니다"); finish() } }
}
