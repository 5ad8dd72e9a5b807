/*
 * Passes a click on the price-entry screen, with the OrderStateHolder and PostActivity it holds,
 * to one of two handlers.
 */
package kr.milarix.app;

import android.view.View;

import pricing.OrderStateHolder;

/**
 * PostActivity 가격 입력 화면 클릭 리스너.
 * kind 0: PostActivity$askPrice$2.dismissAndOpenUnit(info, activity, v)
 * 그 외: PostActivity.confirmSheet2(info, activity, v)
 */
public final class PriceClickListener implements View.OnClickListener {
    public final int kind;
    public final OrderStateHolder info;
    public final PostActivity activity;

    public PriceClickListener(OrderStateHolder info, PostActivity activity, int kind) {
        this.kind = kind;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls dismissAndOpenUnit on PostActivity$askPrice$2, and any other kind calls
        // PostActivity.confirmSheet2, both with the same (info, activity, view) order.
        switch (kind) {
            case 0: PostActivity$askPrice$2.dismissAndOpenUnit(info, activity, view); break;
            default: PostActivity.confirmSheet2(info, activity, view); break;
        }
    }
}
