/*
 * Forwards a dialog choice to a MainActivity handler for city, sort or ton selection, chosen by
 * case id, together with the list of options kept from construction.
 */
package kr.milarix.app;

public final class MainCityDialogListener implements android.content.DialogInterface.OnClickListener {
    public final int caseId;
    public final MainActivity activity;
    public final java.util.List items;

    public MainCityDialogListener(MainActivity activity, java.util.List list, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
        this.items = list;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (caseId) {
            // The city handler takes an ArrayList, so case 0 needs the list built as one or the
            // cast fails at click time.
            case 0: {
                java.util.ArrayList items = (java.util.ArrayList) this.items;
                MainActivity$pickCity$1.onCityPicked(activity, items, dialog, which);
                return;
            }
            case 1:
                MainActivity.onSortPicked(activity, items, dialog, which);
                return;
            // Any id other than 0 or 1 goes to the ton handler.
            default:
                MainActivity.onTonPicked(activity, items, dialog, which);
                return;
        }
    }
}
