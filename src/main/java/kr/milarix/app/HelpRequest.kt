/*
 * Sends a help message carrying the account number, toasts the result, then opens the chat.
 */
package kr.milarix.app

import android.content.Intent

suspend fun LoginActivity.sendHelpRequest(number: String) {
    val message = "카카오 로그인을 원래 쓰던 계정에 이어주세요.\n원래 계정 번호: ${Go.pretty(number)}"
    runCatching { Api.helpSend(message, "") }
        .onSuccess { toast("운영자에게 부탁했습니다. 답이 오면 알림으로 알려드립니다") }
        .onFailure { toast(it.message ?: "부탁을 보내지 못했습니다") }
    // Runs even when sending failed.
    startActivity(Intent(this, ChatActivity::class.java).putExtra("help", true))
}
