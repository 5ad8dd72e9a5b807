package kr.milarix.app

import org.json.JSONObject

class ApproveAction(private val activity: AdminActivity, private val m: JSONObject) : () -> Unit {
    /**
     * A missing id reads as 0; fields are read on each call.
     */
    override fun invoke() = activity.승인(m.optInt("id"), m.글("이름"))
}
