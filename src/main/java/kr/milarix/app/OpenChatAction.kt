/*
 * Starts ChatActivity with the member id in the helpMember extra and the name in title.
 */
package kr.milarix.app

import android.content.Intent

internal class OpenChatAction(private val activity: AdminActivity, private val id: Int, private val name: String) : () -> Unit {
    override fun invoke() = activity.startActivity(Intent(activity, ChatActivity::class.java).putExtra("helpMember", id).putExtra("title", name))
}
