package kr.milarix.app

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Firebase Cloud Messaging 라우팅.
class Push : FirebaseMessagingService() {

    override fun onMessageReceived(m: RemoteMessage) {
        // data payload 키: kind / title / body / ord_id. notification 있으면 그것도 받아 통합.
        val d = m.data
        // Data payload values win over notification fields; title falls back to "새 오더", body to
        // empty.
        val title = d["title"] ?: m.notification?.title ?: "새 오더"
        val body = d["body"] ?: m.notification?.body ?: ""
        // A missing or non-numeric ord_id becomes 0.
        val ordId = d["ord_id"]?.toIntOrNull() ?: 0
        val kind = d["kind"].orEmpty()
        Notif.show(this, title, body, ordId, kind)
    }

    // 토큰 갱신 시 서버에 재등록.
    override fun onNewToken(token: String) {
        send(token)
    }

    companion object {
        internal fun send(token: String) {
            if (!Auth.isLoggedIn()) return   // 비로그인이면 보내지 않음.
            // runCatching swallows any failure, so a token that fails to register is not retried
            // here.
            CoroutineScope(Dispatchers.IO).launch { runCatching { Api.registerDevice(token) } }
        }

        // 수신자 등록: 토큰 획득 → 서버에 전송.
        fun register() {
            val fm = FirebaseMessaging.getInstance()
            fm.token.addOnSuccessListener { send(it) }
                .addOnFailureListener { Log.w("Push", "토큰 못 받음", it) }
        }
    }
}
