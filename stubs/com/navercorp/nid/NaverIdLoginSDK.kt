// Stand-in for the Naver login SDK (com.navercorp.nid:oauth), which the package registry here does
// not serve: only the members the app calls. There is no Naver app or server here, so a sign-in
// fails as it would with the service out of reach, unless a test's own call has given a token.
package com.navercorp.nid

import android.content.Context
import com.navercorp.nid.oauth.OAuthLoginCallback

object NaverIdLoginSDK {
    private var token: String? = null
    private var given: String? = null

    /** Only tests call this: the token that the next sign-in hands back. */
    fun giveTokenForTest(t: String?) { given = t }

    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        val t = given
        if (t == null) callback.onFailure(-1, "네이버 로그인 서비스에 연결할 수 없습니다")
        else { token = t; callback.onSuccess() }
    }

    fun getAccessToken(): String? = token

    fun logout() { token = null }
}
