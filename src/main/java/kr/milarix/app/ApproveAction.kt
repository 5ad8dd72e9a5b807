/*
 * Callback that passes a stored id and 이름 to the activity's 승인.
 */
package kr.milarix.app

import org.json.JSONObject

class ApproveAction(private val activity: AdminActivity, private val m: JSONObject) : () -> Unit {
    /**
     * Packs the id and name into the same JSON object that invoke reads.
     */
    constructor(activity: AdminActivity, id: Int, name: String) : this(activity, JSONObject().put("id", id).put("이름", name))

    override fun invoke() = activity.승인(m.optInt("id"), m.글("이름"))
}
