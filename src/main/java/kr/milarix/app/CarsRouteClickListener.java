/*
 * Passes a click, together with the two list-state holders and their two text views, to
 * CarsActivity.onTonClick or onAxleClick according to the kind the caller supplies.
 */
package kr.milarix.app;

import android.view.View;
import android.widget.TextView;

import state.ListStateHolder;

/**
 * CarsActivity 출발/도착 선택 클릭 리스너.
 * kind 0: CarsActivity.onTonClick(activity, from, to, fromView, toView, v)
 * 그 외: CarsActivity.onAxleClick(activity, from, to, fromView, toView, v)
 */
public final class CarsRouteClickListener implements View.OnClickListener {
    public final int kind;
    public final CarsActivity activity;
    public final ListStateHolder from;
    public final ListStateHolder to;
    public final TextView fromView;
    public final TextView toView;

    /**
     * kind is stored as given and not checked; 0 picks onTonClick and any other value picks
     * onAxleClick.
     */
    public CarsRouteClickListener(CarsActivity activity, ListStateHolder from, ListStateHolder to, TextView fromView, TextView toView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.from = from;
        this.to = to;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public final void onClick(View view) {
        // Both handlers receive the same six arguments in the same order, so one listener shape
        // serves both pickers.
        switch (kind) {
            case 0: CarsActivity.onTonClick(activity, from, to, fromView, toView, view); break;
            default: CarsActivity.onAxleClick(activity, from, to, fromView, toView, view); break;
        }
    }
}
