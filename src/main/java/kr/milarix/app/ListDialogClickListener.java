/*
 * List dialog listener that hands a captured ArrayList and the clicked index to the admin
 * member-action handler for kind 0, or to Go.runMenuItem otherwise.
 */
package kr.milarix.app;

public final class ListDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    public final java.util.List list;

    /**
     * Accepting only ArrayList here keeps the ArrayList casts in onClick from failing.
     */
    public ListDialogClickListener(java.util.ArrayList list, int kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void onClick(android.content.DialogInterface d, int w) {
        switch (kind) {
            case 0: kr.milarix.app.AdminActivity.onMemberActionSelected((java.util.ArrayList) list, d, w); break;
            default: kr.milarix.app.Go.runMenuItem((java.util.ArrayList) list, d, w); break;
        }
    }
}
