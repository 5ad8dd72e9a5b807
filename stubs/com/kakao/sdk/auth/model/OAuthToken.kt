// Stand-in for the Kakao login SDK's token type (see stubs/com/kakao/sdk/user/UserApiClient.kt).
package com.kakao.sdk.auth.model

class OAuthToken(val accessToken: String)
