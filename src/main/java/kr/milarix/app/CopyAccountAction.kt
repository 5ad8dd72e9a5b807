/*
 * When invoked, passes the record's bank and account, joined by one space, to 베끼기.
 */
package kr.milarix.app

import org.json.JSONObject

internal class CopyAccountAction(
    private val activity: AdminActivity,
    private val record: JSONObject,
) : () -> Unit {
    override fun invoke() = activity.베끼기(record.글("bank") + " " + record.글("account"))
}
