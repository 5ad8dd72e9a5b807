/*
 * Callback that places a call through Go.call using the entry's 상호 and 번호.
 */
package kr.milarix.app

import org.json.JSONObject

class ContactCallAction(private val activity: AdminActivity, private val m: JSONObject) : () -> Unit {
    override fun invoke() = Go.call(activity, m.글("상호"), m.글("번호"))
}
