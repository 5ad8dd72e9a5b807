// Stand-in for the Kakao login SDK (com.kakao.sdk:v2-user), which the package registry here does not
// serve: only the members the app calls. There is no Kakao app or server here, so a sign-in fails as
// it would with the service out of reach, unless a test's own call has given a token.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken

class UserApiClient private constructor() {
    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        val t = given
        if (t == null) callback(null, IllegalStateException("카카오 로그인 서비스에 연결할 수 없습니다"))
        else callback(OAuthToken(t), null)
    }

    companion object {
        val instance = UserApiClient()
        private var given: String? = null

        /** Only tests call this: the token that the next sign-in hands back. */
        fun giveTokenForTest(t: String?) { given = t }
    }
}
