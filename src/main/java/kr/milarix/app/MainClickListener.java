/*
 * Forwards clicks on MainActivity controls to the matching MainActivity handler. Each instance
 * holds one case id fixed at construction, and onClick passes the activity and the clicked view to
 * the handler that id selects.
 */
package kr.milarix.app;

import android.view.View;

/** Dispatches MainActivity click handlers by case id. */
public final class MainClickListener implements View.OnClickListener {
    /**
     * Ids 0 through 8 map to menu, bell, filter, post, my, the all, urgent and normal tabs, and
     * region picking.
     */
    public final int caseId;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0:
                MainActivity.onMenuClick(activity, view);
                return;
            case 1:
                MainActivity.onBellClick(activity, view);
                return;
            case 2:
                MainActivity.onFilterClick(activity, view);
                return;
            case 3:
                MainActivity.onPostClick(activity, view);
                return;
            case 4:
                MainActivity.onMyClick(activity, view);
                return;
            case 5:
                MainActivity.onTabAllClick(activity, view);
                return;
            case 6:
                MainActivity.onTabUrgentClick(activity, view);
                return;
            case 7:
                MainActivity.onTabNormalClick(activity, view);
                return;
            case 8:
                MainActivity.onPickRegionClick(activity, view);
                return;
            // Case 9 and any unlisted id trigger refresh, so a wrong id quietly turns the control
            // into a refresh button.
            default:
                MainActivity.onRefreshClick(activity, view);
                return;
        }
    }
}
