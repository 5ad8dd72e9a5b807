/*
 * Forwards a dialog confirm to one of three handlers (region choice, account entry or time wheel),
 * passing the four stored objects in stored order, followed by the dialog and button index.
 */
package kr.milarix.app;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.ArrayList;

import org.json.JSONArray;

import holders.ActivityStateHolder;

/**
 * 다이얼로그 확인 리스너.
 * kind 0: PostActivity$17.onRegionItemClick(...)
 * kind 1: MeActivity.onAccountConfirm(...)
 * 그 외: TimeWheel.onConfirm(...)
 */
public final class ListDialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    /**
     * second is typed KeyEvent.Callback so it can hold the PostActivity, an EditText or a
     * NumberPicker, depending on kind.
     */
    public final KeyEvent.Callback second;
    public final Object third;
    public final Object fourth;

    public ListDialogClickListener2(Object first, KeyEvent.Callback second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each kind casts the slots to its own types only when the button is pressed; kinds other
        // than 0 and 1 take the TimeWheel path.
        switch (kind) {
            case 0: PostActivity$17.onRegionItemClick((ArrayList) first, (PostActivity) second, (JSONArray) third, (String) fourth, dialog, which); break;
            case 1: MeActivity.onAccountConfirm((EditText) first, (EditText) second, (EditText) third, (MeActivity) fourth, dialog, which); break;
            default: TimeWheel.onConfirm((NumberPicker) first, (NumberPicker) second, (ActivityStateHolder) third, (NumberPicker) fourth, dialog, which); break;
        }
    }
}
