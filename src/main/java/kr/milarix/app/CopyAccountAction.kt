package kr.milarix.app

import org.json.JSONObject

internal class CopyAccountAction(
    private val activity: AdminActivity,
    private val m: JSONObject,
) : () -> Unit {
    /**
     * Copies the bank and the account joined by a single space.
     */
    override fun invoke() = activity.베끼기(m.글("bank") + " " + m.글("account"))
}
