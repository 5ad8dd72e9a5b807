/*
 * Forwards a view click to a MeActivity or PostActivity handler picked by case id, passing the
 * stored ClickHost and the clicked view.
 */
package kr.milarix.app;

import host.ClickHost;

public final class HostClickListener implements android.view.View.OnClickListener {
    public final int caseId;
    public final ClickHost host;

    public HostClickListener(ClickHost host, int caseId) {
        this.caseId = caseId;
        this.host = host;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (caseId) {
            case 0:
                MeActivity.onPhoneEditClick(host, view);
                return;
            case 1:
                PostActivity.onDateClick(host, view);
                return;
            case 2:
                PostActivity.onTimeClick(host, view);
                return;
            case 3:
                PostActivity.onTonClick(host, view);
                return;
            // Case 4 and any other unlisted id reach the photo handler.
            default:
                PostActivity.onPhotoClick(host, view);
                return;
        }
    }
}
