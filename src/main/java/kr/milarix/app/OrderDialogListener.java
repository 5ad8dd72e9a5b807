/*
 * Dialog button listener holding only an OrderActivity; kind chooses priority dispatch, taker
 * finish, owner finish or the undo-request confirmation.
 */
package kr.milarix.app;

public final class OrderDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final kr.milarix.app.OrderActivity activity;

    public OrderDialogListener(kr.milarix.app.OrderActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        // Kind 3 and any unmatched value reach onAskUndoConfirm; the dialog and button index go
        // through unchanged.
        switch (kind) {
            case 0: kr.milarix.app.OrderActivity.priorityDispatchClick(activity, d, w); break;
            case 1: kr.milarix.app.OrderActivity.takerFinishClick(activity, d, w); break;
            case 2: kr.milarix.app.OrderActivity.ownerFinishClick(activity, d, w); break;
            default: kr.milarix.app.OrderActivity.onAskUndoConfirm(activity, d, w); break;
        }
    }
}
