/*
 * View click listener that maps kind to one of fifteen static click handlers in eight classes,
 * each receiving the captured ActivityHolder and the clicked view. No cast is applied, so kind
 * alone decides behaviour.
 */
package kr.milarix.app;

public final class MainMenuClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final actions.ActivityHolder activity;

    public MainMenuClickListener(actions.ActivityHolder activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Kinds 0 to 13 are listed explicitly; 14 or any other value reaches
        // ub9c9ud798ub760.runActionOnClick, so a mistyped kind runs that handler rather than
        // failing.
        switch (kind) {
            case 0: kr.milarix.app.AdminActivity.onCardButtonClick(activity, v); break;
            case 1: kr.milarix.app.AdminActivity.onCardActionClick(activity, v); break;
            case 2: kr.milarix.app.CarsActivity.runActionOnClick(activity, v); break;
            case 3: kr.milarix.app.DelayDialog.runActionOnClick(activity, v); break;
            case 4: kr.milarix.app.MainActivity.runActionOnClick(activity, v); break;
            case 5: kr.milarix.app.MeActivity.onStatusLineTap(activity, v); break;
            case 6: kr.milarix.app.MeActivity.onTileTap(activity, v); break;
            case 7: kr.milarix.app.MeActivity.onCellTap(activity, v); break;
            case 8: kr.milarix.app.MeActivity.onMenuTap(activity, v); break;
            case 9: kr.milarix.app.MeActivity.onRowTap(activity, v); break;
            case 10: kr.milarix.app.OrderActivity.infoRowTap(activity, v); break;
            case 11: kr.milarix.app.OrderActivity.onButtonClick(activity, v); break;
            case 12: kr.milarix.app.OrderActivity.smallButtonClick(activity, v); break;
            case 13: kr.milarix.app.WalletActivity.runActionOnClick(activity, v); break;
            default: kr.milarix.app.ub9c9ud798ub760.runActionOnClick(activity, v); break;
        }
    }
}
