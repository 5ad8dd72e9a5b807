/*
 * Sends a click on a PostActivity button to one of eight static handlers, chosen by the kind set
 * at construction.
 */
package kr.milarix.app;

import android.view.View;

/**
 * PostActivity 버튼 클릭 리스너. kind 에 따라 처리 메서드를 고른다.
 */
public final class PostButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final PostActivity activity;

    public PostButtonClickListener(PostActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 6 each have their own handler; 7 and every other unmatched value, including
        // negatives, go to onCreateClick as the fallback.
        switch (kind) {
            case 0: PostActivity.onCreateTap(activity, view); break;
            case 1: PostActivity.onCreateClick3(activity, view); break;
            case 2: PostActivity.onBackClick(activity, view); break;
            case 3: PostActivity.onCreateClick8(activity, view); break;
            case 4: PostActivity.onCreateClick9(activity, view); break;
            case 5: PostActivity.onCreateClick10(activity, view); break;
            case 6: PostActivity.onPrimaryClick(activity, view); break;
            default: PostActivity.onCreateClick(activity, view); break;
        }
    }
}
