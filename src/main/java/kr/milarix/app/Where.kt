/*
 * Sends the device's last known coarse location to the server through Api.setWhere, at most once
 * every five minutes. sync needs the permission, which ask requests only once, recording that in
 * "baecha" preferences. onResult, fed from the activity's permission callback, runs a sync once
 * access is granted. Only cached fixes are read; no new fix is requested.
 */
package kr.milarix.app

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object Where {
    private const val MIN_GAP = 5L * 60 * 1000
    private const val REQ = 4201
    /**
     * Held in memory, so the throttle resets whenever the process restarts.
     */
    private var lastSent = 0L

    fun sync(ctx: Context, onDone: ((String) -> Unit)? = null) {
        if (!granted(ctx)) return
        val now = System.currentTimeMillis()
        if (now - lastSent < MIN_GAP) return
        val loc = lastKnown(ctx) ?: return
        // The stamp is set before the request, so a failed upload also blocks retries for five
        // minutes. Failures are swallowed by runCatching, and onDone is not called.
        lastSent = now
        // onDone is invoked on an IO thread, not the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { Api.setWhere(loc.latitude, loc.longitude) }
                .onSuccess { out -> onDone?.invoke(out.optString("region")) }
        }
    }

    private fun granted(ctx: Context) =
        ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    private fun lastKnown(ctx: Context): Location? {
        val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        // Of the network and passive fixes, only those at most 24 hours old count, and the newest
        // one wins. A provider that throws is skipped.
        return listOf(LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            .mapNotNull { p -> try { lm.getLastKnownLocation(p) } catch (e: SecurityException) { null } catch (e: IllegalArgumentException) { null } }
            .filter { System.currentTimeMillis() - it.time <= 24L * 60 * 60 * 1000 }
            .maxByOrNull { it.time }
    }

    /** True when the prompt was shown, so the caller waits for its answer before asking anything else. */
    fun ask(a: Activity): Boolean {
        if (granted(a)) return false
        val sp = a.getSharedPreferences("baecha", Context.MODE_PRIVATE)
        if (sp.getBoolean("loc_asked", false)) return false
        // The flag is saved before the prompt, so after a decline or dismissal ask never prompts
        // again.
        sp.edit().putBoolean("loc_asked", true).apply()
        ActivityCompat.requestPermissions(a, arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION), REQ)
        return true
    }

    fun onResult(a: Activity, code: Int) {
        // Reacts only to this object's request code, and only when access was actually granted.
        if (code == REQ && granted(a)) sync(a)
    }
}
