/*
 * Forwards a click on a MeActivity control to its handler by case id: case 0 goes to the unblock
 * handler, and cases 1 through 4 go to the name, phone, add-block and logout handlers.
 */
package kr.milarix.app;

public final class MeClickListener implements android.view.View.OnClickListener {
    public final int caseId;
    public final MeActivity activity;

    public MeClickListener(MeActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (caseId) {
            case 0:
                MeActivity$loadBlocks$1.onUnblockClick(activity, view);
                return;
            case 1:
                MeActivity.onNameClick(activity, view);
                return;
            case 2:
                MeActivity.onPhoneClick(activity, view);
                return;
            case 3:
                MeActivity.onAddBlockClick(activity, view);
                return;
            case 4:
                MeActivity.onLogoutClick(activity, view);
                return;
            // Case 5 and any unlisted id lead to the withdraw handler.
            default:
                MeActivity.onWithdrawClick(activity, view);
                return;
        }
    }
}
