/*
 * Binds a fixed position to a PostActivity click, sending it to onStepClick for kind 0 or to
 * onDayTileClick otherwise.
 */
package kr.milarix.app;

import android.view.View;

/**
 * PostActivity 의 위치(index) 기반 클릭 리스너.
 * kind 0: PostActivity.onStepClick(activity, position, v)
 * 그 외: PostActivity.onDayTileClick(activity, position, v)
 */
public final class PostIndexClickListener implements View.OnClickListener {
    public final int kind;
    public final PostActivity activity;
    /**
     * position is captured once, so each step or day tile needs its own listener holding its own
     * index.
     */
    public final int position;

    public PostIndexClickListener(PostActivity activity, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: PostActivity.onStepClick(activity, position, view); break;
            default: PostActivity.onDayTileClick(activity, position, view); break;
        }
    }
}
