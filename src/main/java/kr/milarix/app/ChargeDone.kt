/*
 * Records charge id as approved with the given amount, then calls activity.충전.
 */
package kr.milarix.app

internal suspend fun chargeDone(activity: AdminActivity, id: Int, amount: Int) {
    Api.adminChargeDone(id, ok = true, amount = amount); activity.충전()
}
