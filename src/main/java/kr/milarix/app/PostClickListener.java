/*
 * View click listener that passes PostActivity and a string to the wizard, tile or line-edit click
 * handler, chosen by kind.
 */
package kr.milarix.app;

public final class PostClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final kr.milarix.app.PostActivity activity;
    public final String text;

    public PostClickListener(kr.milarix.app.PostActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(android.view.View v) {
        // Kind 2 and any other value outside 0 and 1 go to editLineClick; text reaches every
        // handler unchanged.
        switch (kind) {
            case 0: kr.milarix.app.PostActivity.buildWizardClick(activity, text, v); break;
            case 1: kr.milarix.app.PostActivity.tileViewClick(activity, text, v); break;
            default: kr.milarix.app.PostActivity.editLineClick(activity, text, v); break;
        }
    }
}
