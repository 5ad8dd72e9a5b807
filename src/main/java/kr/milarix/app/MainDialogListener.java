/*
 * Forwards a MainActivity dialog button press to its exit, open-settings or notice handler
 * according to the case id given at construction.
 */
package kr.milarix.app;

public final class MainDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int caseId;
    public final MainActivity activity;

    public MainDialogListener(MainActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (caseId) {
            case 0:
                MainActivity.onExitConfirmed(activity, dialog, which);
                return;
            case 1:
                MainActivity.onOpenSettingsConfirmed(activity, dialog, which);
                return;
            // Ids other than 0 and 1 all go to the notice handler.
            default:
                MainActivity.onNoticeConfirmed(activity, dialog, which);
                return;
        }
    }
}
