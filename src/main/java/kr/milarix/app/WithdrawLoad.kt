/*
 * Suspend wrapper returning the result of the activity's 출금본문 unchanged.
 */
package kr.milarix.app

internal suspend fun loadWithdraw(activity: AdminActivity) = activity.출금본문()
