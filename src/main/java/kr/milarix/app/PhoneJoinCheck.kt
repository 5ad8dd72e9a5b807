/*
 * Passes the Api.authFind reply to 가입방법보이기, and failures become a toast.
 */
package kr.milarix.app

suspend fun LoginActivity.checkPhoneJoin(phone: String) {
    runCatching { Api.authFind(phone, "") }
        .onSuccess { 가입방법보이기(it) }
        .onFailure { toast(it.message ?: "확인하지 못했습니다") }
}
