/*
 * Fetches boot data and builds a region menu from two fixed entries followed by every city key
 * found under each area. The chosen entry is stored in fCity and saved with saveFilters. No dialog
 * appears if boot fails or has no "areas".
 */
package kr.milarix.app

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder

suspend fun pickCity(activity: MainActivity) {
    kotlin.runCatching { Api.boot() }.onSuccess { boot ->
        val areas = boot.optJSONArray("areas")
        if (areas != null) {
            // The fixed entries take indices 0 and 1, which the click handler maps to "" and
            // NOTI_ONLY. City keys therefore start at index 2, so list[which] returns the tapped
            // key unchanged.
            val list = arrayListOf("지역 전체", "내 알림 지역만")
            for (i in 0 until areas.length()) {
                val cities = areas.getJSONObject(i).optJSONArray("cities")
                if (cities != null) {
                    for (j in 0 until cities.length()) {
                        list.add(cities.getJSONObject(j).optString("key"))
                    }
                }
            }
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setTitle("어느 지역을 볼까요")
            builder.setItems(list.toTypedArray(), DialogInterface.OnClickListener { _, which ->
                // 0: all regions, 1: only my alert regions, otherwise a city key
                activity.fCity = when (which) {
                    0 -> ""
                    1 -> MainActivity.NOTI_ONLY
                    else -> list[which]
                }
                activity.saveFilters()
            })
            builder.show()
        }
    }
}
