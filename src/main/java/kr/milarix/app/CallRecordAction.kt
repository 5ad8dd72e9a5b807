package kr.milarix.app

import org.json.JSONObject

internal class CallRecordAction(private val activity: AdminActivity, private val record: JSONObject) : () -> Unit {
    // 전화 버튼 — 이 건의 name·phone으로 겁니다.
    override fun invoke() = Go.call(activity, 글(record, "name"), 글(record, "phone"))
}
