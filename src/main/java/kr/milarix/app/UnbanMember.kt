/*
 * Sends a 0-day ban with an empty reason, then calls activity.회원.
 */
package kr.milarix.app

internal suspend fun unbanMember(activity: AdminActivity, id: Int) { Api.adminBan(id, 0, ""); activity.회원() }
