package kr.milarix.app;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import holders.ActivityStateHolder;

/**
 * 선택 다이얼로그 확인 리스너.
 * kind 0: CarsActivity.onYearPicked((ActivityStateHolder) owner, (NumberPicker) item, index, dialog, which)
 * 그 외: OrderActivity.onSubtractDaysClick((OrderActivity) owner, (Order) item, index, dialog, which)
 */
public final class PickerDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;
    public final int index;

    /**
     * index comes first and is passed to both handlers untouched. For kind 0, owner and item must
     * be an ActivityStateHolder and a NumberPicker; otherwise an OrderActivity and an Order.
     */
    public PickerDialogClickListener(int index, int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: CarsActivity.onYearPicked((ActivityStateHolder) owner, (NumberPicker) item, index, dialog, which); break;
            default: OrderActivity.onSubtractDaysClick((OrderActivity) owner, (Order) item, index, dialog, which); break;
        }
    }
}
