/*
 * View click listener for NotiActivity's buttons: kinds 0 and 1 call the help and retry handlers
 * in NotiActivity$load$1, and kinds 2 to 4 go back or switch between the mine and all tabs.
 */
package kr.milarix.app;

public final class NotiActivityClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final kr.milarix.app.NotiActivity activity;

    public NotiActivityClickListener(kr.milarix.app.NotiActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Values other than 0 to 3 all select the all tab.
        switch (kind) {
            case 0: kr.milarix.app.NotiActivity$load$1.onHelpClick(activity, v); break;
            case 1: kr.milarix.app.NotiActivity$load$1.onRetryClick(activity, v); break;
            case 2: kr.milarix.app.NotiActivity.onBackClick(activity, v); break;
            case 3: kr.milarix.app.NotiActivity.onMineTabClick(activity, v); break;
            default: kr.milarix.app.NotiActivity.onAllTabClick(activity, v); break;
        }
    }
}
