/*
 * Dialog button listener for two AdminActivity amount dialogs; the constructor called fixes kind,
 * and both handlers receive the same text, activity, position, dialog and button arguments.
 */
package kr.milarix.app;

public final class AdminEditDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final android.widget.EditText text;
    public final kr.milarix.app.AdminActivity activity;
    public final int position;

    /**
     * Kind 0, the deposit-charge confirm, is chosen by the EditText-first argument order.
     */
    public AdminEditDialogListener(android.widget.EditText text, kr.milarix.app.AdminActivity activity, int position) {
        this.kind = 0;
        this.text = text;
        this.activity = activity;
        this.position = position;
    }

    /**
     * Kind 1, the refund confirm, is chosen by the activity-first argument order, so swapping
     * arguments at a call site changes which handler runs.
     */
    public AdminEditDialogListener(kr.milarix.app.AdminActivity activity, int position, android.widget.EditText text) {
        this.kind = 1;
        this.activity = activity;
        this.position = position;
        this.text = text;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        switch (kind) {
            case 0: kr.milarix.app.AdminActivity.onChargeDepositConfirm(text, activity, position, d, w); break;
            default: kr.milarix.app.AdminActivity.onRefundConfirm(text, activity, position, d, w); break;
        }
    }
}
