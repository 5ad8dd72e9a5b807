/*
 * Dialog button listener holding a target and a position. Kind picks one of five AdminActivity
 * confirm handlers, and any other kind passes the target as SharedPreferences to skipToday; the
 * dialog and button index are forwarded unchanged.
 */
package kr.milarix.app;

public final class AdminDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * Parameter order is position, kind, target, unlike the field order.
     */
    public AdminDialogListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        // For kinds 0 to 4 target must be an AdminActivity, or the cast throws when the button is
        // clicked.
        switch (kind) {
            case 0: kr.milarix.app.AdminActivity.onApproveConfirm((kr.milarix.app.AdminActivity) target, position, d, w); break;
            case 1: kr.milarix.app.AdminActivity.onSuspendReleaseConfirm((kr.milarix.app.AdminActivity) target, position, d, w); break;
            case 2: kr.milarix.app.AdminActivity.onLoginCodeConfirm((kr.milarix.app.AdminActivity) target, position, d, w); break;
            case 3: kr.milarix.app.AdminActivity.onSentConfirm((kr.milarix.app.AdminActivity) target, position, d, w); break;
            case 4: kr.milarix.app.AdminActivity.onNoticeDeleteConfirm((kr.milarix.app.AdminActivity) target, position, d, w); break;
            default: kr.milarix.app.ud31duc5c5uacf5uc9c0.skipToday((android.content.SharedPreferences) target, position, d, w); break;
        }
    }
}
