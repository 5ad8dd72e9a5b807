/*
 * Sends a dialog button press to a chat or post handler; the host is stored as a
 * ViewHolderCallback and cast to the concrete activity only when a button is pressed.
 */
package kr.milarix.app;

import android.content.DialogInterface;

import base.ViewHolderCallback;

/**
 * ChatActivity/PostActivity 다이얼로그 버튼 리스너.
 * kind 0: ChatActivity.onPhotoSourceChosen((ChatActivity) host, dialog, which)
 * 그 외: PostActivity.onDialogChoice((PostActivity) host, dialog, which)
 */
public final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ViewHolderCallback host;

    public ChatDialogClickListener(ViewHolderCallback host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 needs a ChatActivity host and every other kind needs a PostActivity host; a
        // mismatch throws ClassCastException at the press, not at construction.
        switch (kind) {
            case 0: ChatActivity.onPhotoSourceChosen((ChatActivity) host, dialog, which); break;
            default: PostActivity.onDialogChoice((PostActivity) host, dialog, which); break;
        }
    }
}
