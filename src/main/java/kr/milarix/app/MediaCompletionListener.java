/*
 * Listens for MediaPlayer playback completion. Kind 0 lets Notif release its speaker, and any
 * other kind passes a captured MediaPlayer to SettingsActivity.
 */
package kr.milarix.app;

public final class MediaCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Object target;

    public MediaCompletionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompletion(android.media.MediaPlayer mp) {
        switch (kind) {
            case 0: kr.milarix.app.Notif.releaseSpeaker((kr.milarix.app.Notif) target, mp); break;
            // mp is the player that just finished, and target is the player captured at
            // construction, passed alongside it.
            default: kr.milarix.app.SettingsActivity.onPlayerCompletion((android.media.MediaPlayer) target, mp); break;
        }
    }
}
