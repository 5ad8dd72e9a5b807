/*
 * Only a failing Api.boot call shows the toast. A response without areas shows nothing, an area
 * without cities is skipped, and if no area has cities the dialog opens with no items.
 */
package kr.milarix.app

import com.google.android.material.dialog.MaterialAlertDialogBuilder

// 지역 피커 — boot 응답의 areas→cities 의 key를 평평히 모아 고르게 한다
suspend fun pickRegion(activity: PostActivity, onPick: (String) -> Unit) {
    Result.runCatching { Api.boot() }.onSuccess { b ->
            val keys = mutableListOf<String>()
            b.optJSONArray("areas")?.let { areas ->
                for (i in 0 until areas.length()) {
                    val cities = areas.getJSONObject(i).optJSONArray("cities")
                    if (cities != null) for (j in 0 until cities.length())
                        keys.add(cities.getJSONObject(j).optString("key"))
                }
                val dialog = MaterialAlertDialogBuilder(activity)
                dialog.setTitle("어느 지역인가요")
                // Dialog items follow the order of keys, so the tapped position maps straight to
                // its city key. 닫기 only dismisses.
                dialog.setItems(keys.toTypedArray()) { _, i -> onPick(keys[i]) }
                dialog.setNegativeButton("닫기", null)
                dialog.show()
            }
    }.onFailure { activity.toast("지역 목록을 불러오지 못했습니다") }
}
