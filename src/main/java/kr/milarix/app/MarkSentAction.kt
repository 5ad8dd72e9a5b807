/*
 * Click action passing this record's id and amount to 보냈음; a missing key is sent as 0 by optInt.
 */
package kr.milarix.app

import org.json.JSONObject

internal class MarkSentAction(private val activity: AdminActivity, private val record: JSONObject) : () -> Unit {
    override fun invoke() = activity.보냈음(record.optInt("id"), record.optInt("amount"))
}
