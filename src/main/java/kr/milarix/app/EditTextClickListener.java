/*
 * View click listener carrying a target and an int value. Kind 0 sends them to NotiActivity's
 * order click; any other kind sends the value and an EditText target to
 * AdminActivity.onAmountChipClick.
 */
package kr.milarix.app;

public final class EditTextClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final android.view.KeyEvent.Callback target;
    public final int value;

    /**
     * The target must match kind: a NotiActivity for kind 0, an EditText otherwise.
     */
    public EditTextClickListener(android.view.KeyEvent.Callback target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: kr.milarix.app.NotiActivity$load$1.onOrderClick((kr.milarix.app.NotiActivity) target, value, v); break;
            default: kr.milarix.app.AdminActivity.onAmountChipClick((android.widget.EditText) target, value, v); break;
        }
    }
}
