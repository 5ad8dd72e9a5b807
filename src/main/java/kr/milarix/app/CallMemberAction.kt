package kr.milarix.app

import org.json.JSONObject

// 전화 버튼 — 이 건의 name·phone으로 겁니다.
internal class CallMemberAction(private val activity: AdminActivity, private val user: JSONObject) : () -> Unit {
    override fun invoke() = Go.call(activity, 글(user, "name"), 글(user, "phone"))
}
