/*
 * View click listener that casts one captured target according to kind and calls a back, close,
 * toggle or create handler with the clicked view.
 */
package kr.milarix.app;

public final class AdminViewClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final android.view.KeyEvent.Callback target;

    public AdminViewClickListener(android.view.KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Kind 3 is the only branch whose target is a TextView instead of an activity; any kind
        // other than 0 to 4 goes to OrderActivity.onCreateClick, and a wrong target type fails
        // with ClassCastException on click.
        switch (kind) {
            case 0: kr.milarix.app.AdminActivity.onCloseClick((kr.milarix.app.AdminActivity) target, v); break;
            case 1: kr.milarix.app.GuideActivity.onBackClick((kr.milarix.app.GuideActivity) target, v); break;
            case 2: kr.milarix.app.LicensesActivity.onBackClicked((kr.milarix.app.LicensesActivity) target, v); break;
            case 3: kr.milarix.app.LicensesActivity.toggleVisibility((android.widget.TextView) target, v); break;
            case 4: kr.milarix.app.NoticeActivity.onBackClicked((kr.milarix.app.NoticeActivity) target, v); break;
            default: kr.milarix.app.OrderActivity.onCreateClick((kr.milarix.app.OrderActivity) target, v); break;
        }
    }
}
