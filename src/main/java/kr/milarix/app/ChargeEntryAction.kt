/*
 * Click action that hands this record's id, amount and depositor name to 충전넣기; a missing id or
 * amount is passed as 0 by optInt.
 */
package kr.milarix.app

import org.json.JSONObject

internal class ChargeEntryAction(private val activity: AdminActivity, private val record: JSONObject) : () -> Unit {
    // 입금자가 비었으면 name을 씁니다.
    override fun invoke() = activity.충전넣기(
        record.optInt("id"), record.optInt("amount"),
        글(record, "입금자").ifEmpty { 글(record, "name") })
}
