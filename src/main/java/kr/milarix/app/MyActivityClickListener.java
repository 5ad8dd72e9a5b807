/*
 * View click listener for MyActivity's fixed controls; kind selects back, one of the two tab
 * switches, clearing the picked day, or showing the previous or next month.
 */
package kr.milarix.app;

public final class MyActivityClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final kr.milarix.app.MyActivity activity;

    public MyActivityClickListener(kr.milarix.app.MyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Kind 5 and every other value outside 0 to 4 show the next month.
        switch (kind) {
            case 0: kr.milarix.app.MyActivity.goBack(activity, v); break;
            case 1: kr.milarix.app.MyActivity.selectTakingTab(activity, v); break;
            case 2: kr.milarix.app.MyActivity.selectPostingTab(activity, v); break;
            case 3: kr.milarix.app.MyActivity.clearPickedDay(activity, v); break;
            case 4: kr.milarix.app.MyActivity.showPrevMonth(activity, v); break;
            default: kr.milarix.app.MyActivity.showNextMonth(activity, v); break;
        }
    }
}
