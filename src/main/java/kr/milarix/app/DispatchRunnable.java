/*
 * Runs one deferred action on a stored target, where kind picks the handler and also the type the
 * target is cast to when run() executes.
 */
package kr.milarix.app;

import android.widget.ImageView;

import holders.ActivityHolder;

/**
 * 인자 없는 작업 Runnable. kind 에 따라 target 에 대해 처리 메서드를 호출한다.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0 to 5 are matched exactly and anything else goes to PostActivity.onCreateReady.
        // Kind 5 expects an ActivityHolder target, not a MainActivity, even though it calls a
        // MainActivity method.
        switch (kind) {
            case 0: ChatActivity$load$1.scrollToBottom((ChatActivity) target); break;
            case 1: NoticeActivity$load$1.hideView((ImageView) target); break;
            case 2: SubActivity$onCreate$3.showPricesOnUi((SubActivity) target); break;
            case 3: AddrActivity.Bridge.finishWithCancel((AddrActivity) target); break;
            case 4: MainActivity.sendLogoutRequest((MainActivity) target); break;
            case 5: MainActivity.runDeferredAction((ActivityHolder) target); break;
            default: PostActivity.onCreateReady((PostActivity) target); break;
        }
    }
}
