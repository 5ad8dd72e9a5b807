/*
 * Adapts an activity-result callback to MainActivity by casting the delivered result to Boolean
 * and handing it to the permission-result handler.
 */
package kr.milarix.app;

import callback.ResultCallback;

/** Result callback forwarding a Boolean result to MainActivity. */
public final class MainResultCallback implements androidx.activity.result.b_2, ResultCallback {
    public final MainActivity activity;

    public MainResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        MainActivity.onPermissionResult(activity, (Boolean) result);
    }
}
