/*
 * Dialog button listener bound to an OrderActivity and one Order; kind picks between the
 * cannot-go, open-to-all and recall handlers.
 */
package kr.milarix.app;

public final class OrderActionDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final kr.milarix.app.OrderActivity activity;
    public final Order order;

    public OrderActionDialogListener(kr.milarix.app.OrderActivity activity, Order order, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        // Kind 2 and any value besides 0 and 1 reach recallDialogClick.
        switch (kind) {
            case 0: kr.milarix.app.OrderActivity.onCannotGoClick(activity, order, d, w); break;
            case 1: kr.milarix.app.OrderActivity.onOpenToAllClick(activity, order, d, w); break;
            default: kr.milarix.app.OrderActivity.recallDialogClick(activity, order, d, w); break;
        }
    }
}
