/*
 * View click listener that carries a string into MyActivity: kind 0 toggles the picked day with
 * it, and any other kind selects the state chip it names.
 */
package kr.milarix.app;

public final class MyActivityTextClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final kr.milarix.app.MyActivity activity;
    public final String text;

    /**
     * text is passed unchanged to the handler as the day or chip identifier.
     */
    public MyActivityTextClickListener(kr.milarix.app.MyActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: kr.milarix.app.MyActivity.togglePickedDay(activity, text, v); break;
            default: kr.milarix.app.MyActivity.selectStateChip(activity, text, v); break;
        }
    }
}
