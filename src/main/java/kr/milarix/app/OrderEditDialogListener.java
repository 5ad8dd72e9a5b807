/*
 * Dialog button listener for two confirmations: the admin point dialog (kind 0) and ending an
 * order early in OrderActivity (kind 1). Each constructor fixes kind and puts different types into
 * the same loosely typed fields, which onClick casts back.
 */
package kr.milarix.app;

public final class OrderEditDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Despite its name, holds an EditText for kind 0 and the OrderActivity for kind 1.
     */
    public final android.view.KeyEvent.Callback activity;
    public final Object firstText;
    public final Object secondText;
    public final String label;
    public final int position;

    /**
     * secondText receives the AdminActivity here, and the arguments reach onPointConfirm in the
     * same order they are given.
     */
    public OrderEditDialogListener(android.widget.EditText activity, android.widget.EditText firstText, kr.milarix.app.AdminActivity secondText, String label, int position) {
        this.kind = 0;
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
        this.label = label;
        this.position = position;
    }

    /**
     * firstText and secondText are Strings here, and the arguments reach onEndEarlyConfirmClick in
     * the same order they are given.
     */
    public OrderEditDialogListener(kr.milarix.app.OrderActivity activity, int position, String label, String firstText, String secondText) {
        this.kind = 1;
        this.activity = activity;
        this.position = position;
        this.label = label;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        switch (kind) {
            case 0: kr.milarix.app.AdminActivity.onPointConfirm((android.widget.EditText) activity, (android.widget.EditText) firstText, (kr.milarix.app.AdminActivity) secondText, label, position, d, w); break;
            default: kr.milarix.app.OrderActivity.onEndEarlyConfirmClick((kr.milarix.app.OrderActivity) activity, position, label, (String) firstText, (String) secondText, d, w); break;
        }
    }
}
