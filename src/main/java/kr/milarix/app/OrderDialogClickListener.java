/*
 * Dialog button listener that passes an input EditText and the OrderActivity to the release,
 * cancel-order or offer handler, selected by kind.
 */
package kr.milarix.app;

public final class OrderDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final android.widget.EditText input;
    public final kr.milarix.app.OrderActivity activity;

    /**
     * The two-argument form always makes an offer listener, because kind 2 matches no case and
     * falls to the default branch.
     */
    public OrderDialogClickListener(android.widget.EditText input, kr.milarix.app.OrderActivity activity) {
        this.kind = 2;
        this.input = input;
        this.activity = activity;
    }

    /**
     * Activity comes first here while the handlers take input first; the field assignments keep
     * them in the right order.
     */
    public OrderDialogClickListener(kr.milarix.app.OrderActivity activity, android.widget.EditText input, int kind) {
        this.kind = kind;
        this.input = input;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        switch (kind) {
            case 0: kr.milarix.app.OrderActivity.releaseClick(input, activity, d, w); break;
            case 1: kr.milarix.app.OrderActivity.cancelOrderClick(input, activity, d, w); break;
            default: kr.milarix.app.OrderActivity.offerClick(input, activity, d, w); break;
        }
    }
}
