package kr.milarix.app

import org.json.JSONObject

internal class CallMemberAction(
    private val activity: AdminActivity,
    private val m: JSONObject,
) : () -> Unit {
    /**
     * Calls using the name and phone from the same member row.
     */
    override fun invoke() = Go.call(activity, m.글("name"), m.글("phone"))
}
