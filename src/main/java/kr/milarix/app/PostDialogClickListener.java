/*
 * Passes a dialog button press, along with the EditText and PostActivity it was built with, to one
 * of four PostActivity handlers chosen by kind.
 */
package kr.milarix.app;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * PostActivity 입력 다이얼로그 버튼 리스너. (text, activity, dialog, which) 로 처리 메서드를 호출한다.
 */
public final class PostDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditText text;
    public final PostActivity activity;

    /**
     * Kinds 0 to 2 must be passed here explicitly to reach the address-detail, days and hours
     * handlers.
     */
    public PostDialogClickListener(EditText text, PostActivity activity, int kind) {
        this.kind = kind;
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: PostActivity.onAddrDetailConfirm(text, activity, dialog, which); break;
            case 1: PostActivity.askDays2(text, activity, dialog, which); break;
            case 2: PostActivity.askHoursConfirm(text, activity, dialog, which); break;
            default: PostActivity.askFloorNumberClick(text, activity, dialog, which); break;
        }
    }

    /**
     * This two-argument form fixes kind 3, so it reaches askFloorNumberClick, the same handler the
     * default branch gives any other unmatched kind.
     */
    public PostDialogClickListener(PostActivity activity, EditText text) {
        this.kind = 3;
        this.activity = activity;
        this.text = text;
    }
}
