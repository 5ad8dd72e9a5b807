/*
 * Forwards a MeActivity dialog's button press to the logout handler for case 0 and to the withdraw
 * handler for every other id, passing the dialog and the pressed button index.
 */
package kr.milarix.app;

public final class MeDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int caseId;
    public final MeActivity activity;

    public MeDialogListener(MeActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (caseId) {
            case 0:
                MeActivity.onLogoutConfirmed(activity, dialog, which);
                return;
            default:
                MeActivity.onWithdrawConfirmed(activity, dialog, which);
                return;
        }
    }
}
