package kr.milarix.app

import android.widget.Toast

/** 관리자가 상담 중인 회원의 소셜 계정을 원래 계정에 잇는다. 이으면 화면을 닫는다. */
suspend fun ChatActivity.linkAccount(number: String, provider: String) {
    runCatching { Api.adminLinkSocial(helpMember, number) }.onSuccess {
        Toast.makeText(
            this, "이었습니다. 이제 ${provider}로 로그인하면 원래 계정으로 들어갑니다",
            Toast.LENGTH_LONG
        ).show()
        // The screen closes only when linking succeeds; after a failure it stays open so the admin
        // can retry.
        finish()
    }.onFailure { toast(it.message ?: "잇지 못했습니다") }
}
