/*
 * Routes clicks from CarsActivity buttons to one of two static handlers, chosen by the kind fixed
 * at construction.
 */
package kr.milarix.app;

import android.view.View;

/**
 * CarsActivity 클릭 리스너.
 * kind 0: CarsActivity.onAddClick(activity, v)
 * 그 외: CarsActivity.onBackClick(activity, v)
 */
public final class CarsClickListener implements View.OnClickListener {
    public final int kind;
    public final CarsActivity activity;

    public CarsClickListener(CarsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 selects onAddClick; every other value, including negatives, falls through to
        // onBackClick.
        switch (kind) {
            case 0: CarsActivity.onAddClick(activity, view); break;
            default: CarsActivity.onBackClick(activity, view); break;
        }
    }
}
