/*
 * When invoked, passes the member's biz_photo value to the activity's 사진크게.
 */
package kr.milarix.app

import org.json.JSONObject

internal class ViewBizPhotoAction(
    private val activity: AdminActivity,
    private val m: JSONObject,
) : () -> Unit {
    override fun invoke() = activity.사진크게(m.글("biz_photo"))
}
