package kr.milarix.app;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import holders.ActivityStateHolder;

/**
 * PostActivity 날짜 선택 콜백. kind 에 따라 처리 메서드를 고른다.
 * kind 0: PostActivity.onDatePicked((ActivityStateHolder) owner, view, year, month, day)
 * 그 외: PostActivity.onPostDateSet((PostActivity) owner, view, year, month, day)
 */
public final class PostDateListener implements DatePickerDialog.OnDateSetListener {
    /**
     * 0 routes to onDatePicked. Every other value, negatives included, goes to onPostDateSet.
     */
    public final int kind;
    public final Object owner;

    public PostDateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        switch (kind) {
            // owner must match the cast for its kind. A mismatch throws ClassCastException when a
            // date is set, not at construction.
            case 0: PostActivity.onDatePicked((ActivityStateHolder) owner, view, year, month, day); break;
            default: PostActivity.onPostDateSet((PostActivity) owner, view, year, month, day); break;
        }
    }
}
