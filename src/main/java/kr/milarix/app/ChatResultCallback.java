/*
 * Receives an activity result for ChatActivity and hands it on as either a photo-pick or a
 * photo-capture result, depending on kind.
 */
package kr.milarix.app;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * ChatActivity 의 액티비티 결과 콜백.
 * kind 0: ActivityResult 결과 -> ChatActivity.onPickPhotoResult
 * 그 외: Boolean 결과 -> ChatActivity.onTakePhotoResult
 */
public final class ChatResultCallback implements ActivityResultCallback {
    public final int kind;
    public final ChatActivity activity;

    public ChatResultCallback(ChatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        // The raw Object result is cast per kind: kind 0 needs an ActivityResult and every other
        // kind a Boolean, so each instance only fits results of its own kind's type.
        switch (kind) {
            case 0: ChatActivity.onPickPhotoResult(activity, (ActivityResult) result); break;
            default: ChatActivity.onTakePhotoResult(activity, (Boolean) result); break;
        }
    }
}
