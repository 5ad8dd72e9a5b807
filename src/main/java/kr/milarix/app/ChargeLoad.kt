/*
 * Suspend wrapper that returns whatever the activity's 충전본문 produces, adding nothing.
 */
package kr.milarix.app

internal suspend fun loadCharge(activity: AdminActivity) = activity.충전본문()
