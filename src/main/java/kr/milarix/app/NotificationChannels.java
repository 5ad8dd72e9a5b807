/*
 * Static helpers that build notification channels and set their description, sound and vibration,
 * plus one StrictMode setting. The class is abstract and holds no state. Each setting has to be
 * applied to a channel before it is registered with NotificationManager.
 */
package kr.milarix.app;

public abstract class NotificationChannels {
    /**
     * The device keeps the importance, sound and vibration a channel id had when first created,
     * so changing them needs a new id.
     */
    public static android.app.NotificationChannel failChannel() {
        // Id and name are fixed; IMPORTANCE_HIGH lets notifications on this channel make a sound
        // and appear as heads-up.
        return new android.app.NotificationChannel("baecha_fail_v2", "\ubc30\ucc28 \uc548 \ub428 \u00b7 \ucde8\uc18c", android.app.NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Same importance as the failure channel, but with the id and name supplied by the caller.
     */
    public static android.app.NotificationChannel createChannel(String id, String name) {
        return new android.app.NotificationChannel(id, name, android.app.NotificationManager.IMPORTANCE_HIGH);
    }

    public static void noOp() {}

    public static void setChatDescription(android.app.NotificationChannel ch) {
        // Sets the text shown for this channel in the system notification settings.
        ch.setDescription("\ub300\ud654 \u00b7 \uc9c0\uc6d0 \u00b7 \ud3ec\uc778\ud2b8 \u00b7 \uc791\uc5c5 \uc9c4\ud589");
    }

    public static void enableUnbufferedIoDetection(android.os.StrictMode.ThreadPolicy.Builder b) {
        // Makes StrictMode flag unbuffered reads and writes on the thread; the builder is changed
        // in place and still needs build and setThreadPolicy to take effect.
        b.detectUnbufferedIo();
    }

    /**
     * IMPORTANCE_DEFAULT is one step below the failure channel.
     */
    public static android.app.NotificationChannel softChannel() {
        return new android.app.NotificationChannel("baecha_soft_v2", "\uadf8 \ubc16\uc758 \uc18c\uc2dd", android.app.NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void setClosedDescription(android.app.NotificationChannel ch) {
        ch.setDescription("\uc9c0\uc6d0\uc790\uac00 \uc5c6\uc5b4 \ub2eb\ud614\uac70\ub098 \ubc30\ucc28\uac00 \uae68\uc84c\uc744 \ub54c");
    }

    public static void enableVibration(android.app.NotificationChannel ch) {
        ch.enableVibration(true);
    }

    public static void setOrderDescription(android.app.NotificationChannel ch) {
        ch.setDescription("\uc624\ub354\uc640 \ubc30\ucc28 \uc54c\ub9bc");
    }

    public static void silenceSound(android.app.NotificationChannel ch) {
        // Passing null for both the sound URI and the audio attributes leaves the channel without
        // sound, whatever its importance.
        ch.setSound(null, null);
    }
}
