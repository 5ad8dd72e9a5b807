/*
 * Defers one of two actions that use a captured activity, address and payload, chosen by kind;
 * kind comes last in the constructor but is the only field run branches on.
 */
package kr.milarix.app;

public final class AddressRunnable implements java.lang.Runnable {
    public final int kind;
    public final android.app.Activity activity;
    public final String address;
    public final Object payload;

    public AddressRunnable(android.app.Activity activity, String address, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.address = address;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kind 0 expects an AddrActivity and a String payload; every other kind treats payload as
        // the ImageView to load into.
        switch (kind) {
            case 0: kr.milarix.app.AddrActivity.Bridge.finishWithAddress((kr.milarix.app.AddrActivity) activity, address, (String) payload); break;
            default: kr.milarix.app.ud31duc5c5uacf5uc9c0.loadPhoto(activity, address, (android.widget.ImageView) payload); break;
        }
    }
}
