package kr.milarix.app

import android.widget.EditText
import android.widget.Toast

// 우선 배차권 수를 바꾸고 회원 목록을 새로 읽는다.
suspend fun AdminActivity.setPriority(id: Int, n: Int, etReason: EditText) {
    val reason = etReason.text.toString().trim()
    val res = Api.adminPriority(id, n, reason)
    // The toast shows the count the server returns, not n. A missing key shows 0.
    Toast.makeText(this, "됐습니다 · 지금 ${res.optInt("우선배차권")}장",
        Toast.LENGTH_LONG).show()
    회원()
}
