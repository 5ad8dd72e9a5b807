/*
 * Confirms an input-form dialog by calling either CarsActivity.onTonSelected or
 * MeActivity.onReadConfirm with the values captured at construction; the constructor used decides
 * which.
 */
package kr.milarix.app;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import state.ListStateHolder;

/**
 * 입력 폼 다이얼로그 확인 리스너.
 * kind 0: CarsActivity.onTonSelected(...) (CarsActivity 용 생성자)
 * 그 외: MeActivity.onReadConfirm(...) (MeActivity 용 생성자)
 */
public final class FormDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The five slots are loosely typed so both callers can share them: for kind 0 they hold two
     * list-state holders, the CarsActivity and two TextViews; for kind 1 they hold four EditTexts
     * and the MeActivity.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final KeyEvent.Callback third;
    public final TextView fourth;
    public final KeyEvent.Callback fifth;

    /**
     * Four EditTexts and a MeActivity select kind 1, and they are passed back to onReadConfirm in
     * the same order.
     */
    public FormDialogClickListener(EditText first, EditText second, EditText third, EditText fourth, MeActivity fifth) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            // For kind 0 the slots are passed in the order first, third, second, fourth, fifth, so
            // the CarsActivity stored in third is the second argument.
            case 0: CarsActivity.onTonSelected((ListStateHolder) first, (CarsActivity) third, (ListStateHolder) second, fourth, (TextView) fifth, dialog, which); break;
            default: MeActivity.onReadConfirm((EditText) first, (EditText) second, (EditText) third, (EditText) fourth, (MeActivity) fifth, dialog, which); break;
        }
    }

    public FormDialogClickListener(TextView fourth, ListStateHolder first, TextView fifth, ListStateHolder second, CarsActivity third) {
        this.kind = 0;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
