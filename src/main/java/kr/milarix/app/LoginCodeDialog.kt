/*
 * Requests one member's login code, then shows an alert titled with the code, whose message
 * carries the Go.pretty phone and the 분 value.
 */
package kr.milarix.app

import android.app.AlertDialog

/** 회원의 로그인 코드를 받아 대화상자로 보여준다. */
internal class LoginCodeDialog(private val id: Int, private val activity: AdminActivity) {
    suspend fun show() {
        val r = Api.adminLoginCode(id)
        AlertDialog.Builder(activity)
            .setTitle("코드  " + r.optString("code"))
            .setMessage("앱 첫 화면 → «운영자에게 받은 로그인 코드로 들어가기»\n휴대폰 번호 ${Go.pretty(r.optString("phone"))} 와 이 코드를 넣으면 됩니다.\n${r.optInt("분")}분 안에 써야 합니다.")
            .setPositiveButton("확인", null).show()
    }
}
