package kr.milarix.app;

import android.view.View;

/**
 * AdminActivity 클릭 리스너. kind 에 따라 처리 메서드를 고른다.
 * kind 0: AdminActivity$18.selectOrderFilter(activity, text, v)
 * 그 외: AdminActivity.onTabClick(activity, text, v)
 */
public final class AdminClickListener implements View.OnClickListener {
    /**
     * 0 selects the order filter. Any other value handles a tab click.
     */
    public final int kind;
    public final AdminActivity activity;
    public final String text;

    /**
     * activity and text are fixed here, so every click reuses the same values.
     */
    public AdminClickListener(AdminActivity activity, int kind, String text) {
        this.activity = activity;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: AdminActivity$18.selectOrderFilter(activity, text, view); break;
            default: AdminActivity.onTabClick(activity, text, view); break;
        }
    }
}
