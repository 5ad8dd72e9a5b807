/*
 * Maps a click on a ChatActivity control to one of four static handlers by the kind given at
 * construction.
 */
package kr.milarix.app;

import android.view.View;

/**
 * ChatActivity 클릭 리스너.
 * kind 0: onBackClick, kind 1: onMenuButtonClick, kind 2: onSendClick, 그 외: onAttachClick
 */
public final class ChatClickListener implements View.OnClickListener {
    public final int kind;
    public final ChatActivity activity;

    public ChatClickListener(ChatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 2 are matched exactly; any other value, such as 3 or -1, runs onAttachClick.
        switch (kind) {
            case 0: ChatActivity.onBackClick(activity, view); break;
            case 1: ChatActivity.onMenuButtonClick(activity, view); break;
            case 2: ChatActivity.onSendClick(activity, view); break;
            default: ChatActivity.onAttachClick(activity, view); break;
        }
    }
}
