package kr.milarix.app

import org.json.JSONObject

// 고치기 저장. 저장하고 나면 목록을 새로 읽는다.
suspend fun AdminActivity.saveOrderEdit(o: JSONObject, patch: JSONObject) {
    // 오더() runs only after the edit call returns. A thrown error skips the reload.
    Api.adminOrderEdit(o.optInt("id"), patch)
    오더()
}
