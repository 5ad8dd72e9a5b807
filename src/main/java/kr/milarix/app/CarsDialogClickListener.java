/*
 * Dialog button listener shared by the admin notice-writing dialog and the axle picker in
 * CarsActivity. Each constructor fixes kind and stores its arguments in loosely typed fields,
 * which onClick casts back and passes on in the handler's own order.
 */
package kr.milarix.app;

public final class CarsDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object list;
    public final android.widget.TextView label;
    public final Object second;
    public final android.widget.TextView label2;
    public final android.view.KeyEvent.Callback activity;

    /**
     * Kind 0: list and label hold EditTexts, label2 and activity hold CheckBoxes, and second holds
     * the last EditText; the field names do not describe these contents.
     */
    public CarsDialogClickListener(kr.milarix.app.AdminActivity first, android.widget.EditText list, android.widget.EditText label, android.widget.CheckBox label2, android.widget.CheckBox activity, android.widget.EditText second) {
        this.kind = 0;
        this.first = first;
        this.list = list;
        this.label = label;
        this.label2 = label2;
        this.activity = activity;
        this.second = second;
    }

    /**
     * Kind 1: the values reach onAxleSelected as first, list, label, second, label2, activity.
     */
    public CarsDialogClickListener(holders.ListStateHolder first, java.util.List list, android.widget.TextView label, holders.ListStateHolder second, android.widget.TextView label2, kr.milarix.app.CarsActivity activity) {
        this.kind = 1;
        this.first = first;
        this.list = list;
        this.label = label;
        this.second = second;
        this.label2 = label2;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        // Argument order differs per branch: kind 0 passes label2 and activity before second,
        // while kind 1 passes second before label2.
        switch (kind) {
            case 0: kr.milarix.app.AdminActivity.onNoticeWriteConfirm((kr.milarix.app.AdminActivity) first, (android.widget.EditText) list, (android.widget.EditText) label, (android.widget.CheckBox) label2, (android.widget.CheckBox) activity, (android.widget.EditText) second, d, w); break;
            default: kr.milarix.app.CarsActivity.onAxleSelected((holders.ListStateHolder) first, (java.util.List) list, label, (holders.ListStateHolder) second, label2, (kr.milarix.app.CarsActivity) activity, d, w); break;
        }
    }
}
