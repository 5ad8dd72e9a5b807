/*
 * Routes activity results and a success callback to static handlers in several activities. The
 * kind set at construction picks the handler and the cast of the target, while onSuccess ignores
 * kind entirely.
 */
package kr.milarix.app;

public final class ActivityResultHandler implements androidx.activity.result.ActivityResultCallback, callbacks.ResultCallback {
    public final int kind;
    public final Object target;

    public ActivityResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object uri) {
        // Kind 1 has no case, so it and any value other than 0, 2 or 3 reach
        // PostActivity.onAddrResult; a target or result of the wrong type for the chosen branch
        // throws ClassCastException here.
        switch (kind) {
            // Kind 0 alone expects a Uri result rather than an ActivityResult.
            case 0: kr.milarix.app.AdminActivity.onPopupPhotoPicked((kr.milarix.app.AdminActivity) target, (android.net.Uri) uri); break;
            case 2: kr.milarix.app.LoginActivity.onRegionPicked((kr.milarix.app.LoginActivity) target, (androidx.activity.result.ActivityResult) uri); break;
            case 3: kr.milarix.app.MeActivity.onPickResult((kr.milarix.app.MeActivity) target, (androidx.activity.result.ActivityResult) uri); break;
            default: kr.milarix.app.PostActivity.onAddrResult((kr.milarix.app.PostActivity) target, (androidx.activity.result.ActivityResult) uri); break;
        }
    }

    @Override
    public void onSuccess(Object it) {
        kr.milarix.app.Push.Companion.invokeCallback((actions.ActivityStateHolder) target, it);
    }
}
