/*
 * Forwards each edit of the referrer field to the activity's 추천인누구인지 together with the view
 * b.myInviteWho.
 */
package kr.milarix.app

import android.text.Editable
import android.text.TextWatcher

// 추천인 번호를 치는 동안 "나□□ 님이 맞나요?"를 보여주는 감시자다
internal class InviteWhoWatcher(private val activity: LoginActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * A null Editable becomes an empty string before the lookup.
         */
        override fun afterTextChanged(e: Editable?) =
            activity.추천인누구인지(e?.toString().orEmpty(), activity.b.myInviteWho)
    }
