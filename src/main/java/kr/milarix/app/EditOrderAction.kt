/*
 * Callback that hands its stored order object to the activity's 오더고치기.
 */
package kr.milarix.app

import org.json.JSONObject

class EditOrderAction(private val activity: AdminActivity, private val o: JSONObject) : () -> Unit {
    override fun invoke() = activity.오더고치기(o)
}
