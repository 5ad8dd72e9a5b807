/*
 * Dialog button listener that forwards a captured target, two objects and a position to one of
 * three static handlers, chosen by kind, along with the dialog and the clicked button.
 */
package kr.milarix.app;

public final class AdminDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback because both views such as EditText and activities implement it,
     * so one field can hold either.
     */
    public final android.view.KeyEvent.Callback target;
    public final Object first;
    public final Object second;
    public final int position;

    public AdminDialogClickListener(android.view.KeyEvent.Callback target, Object first, Object second, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.position = position;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        // Kinds 0 and 1 read target and first as EditTexts and second as the AdminActivity; any
        // other kind reads target as PostActivity, first as a List and second as an
        // OrderStateHolder.
        switch (kind) {
            case 0: kr.milarix.app.AdminActivity.onSuspendConfirm((android.widget.EditText) target, (android.widget.EditText) first, (kr.milarix.app.AdminActivity) second, position, d, w); break;
            case 1: kr.milarix.app.AdminActivity.onPriorityTicketConfirm((android.widget.EditText) target, (android.widget.EditText) first, (kr.milarix.app.AdminActivity) second, position, d, w); break;
            default: kr.milarix.app.PostActivity.askDrafts2((kr.milarix.app.PostActivity) target, (java.util.List) first, (state.OrderStateHolder) second, position, d, w); break;
        }
    }

    /**
     * Always builds a kind 1 listener; the argument order differs from the general constructor,
     * with second as the activity and first as the second EditText.
     */
    public AdminDialogClickListener(android.widget.EditText target, kr.milarix.app.AdminActivity second, int position, android.widget.EditText first) {
        this.kind = 1;
        this.target = target;
        this.second = second;
        this.position = position;
        this.first = first;
    }
}
