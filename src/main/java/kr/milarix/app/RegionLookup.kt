/*
 * Resolves a typed address to a region and city on the activity. Api.geocode is tried first, and a
 * found match is stored and the screen redrawn. Otherwise a place-name token from the address goes
 * to Api.suggest, and up to 8 matches plus a last option that opens the region picker are shown in
 * a dialog. With no usable token or no matches, the picker opens directly.
 */
package kr.milarix.app

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RegionLookup {
    companion object {
        suspend fun lookUp(activity: PostActivity, 주소: String) {
            // A cancelled lookup (the screen was left) ends here instead of opening a picker.
            val geo = runCatching {
                Api.geocode(주소)
            }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }.getOrNull()
            if (geo != null && geo.optBoolean("found")) {
                activity.pickedRegion = geo.optString("region")
                activity.pickedCity = geo.optString("city")
                activity.redraw()
                return
            }
            // last word of the address that has no digits, used as the place-name query
            val token = 주소.split(" ").lastOrNull { it.length >= 2 && it.none(Char::isDigit) } ?: ""
            // A token shorter than 2, including the "" fallback, skips Api.suggest; for "서울 강남구
            // 역삼동 123" the token is "역삼동".
            val arr = if (token.length < 2) null else runCatching {
                Api.suggest(token)
            }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }.getOrNull()?.optJSONArray("items")
            if (arr == null || arr.length() == 0) {
                activity.pickRegion(RegionPickCallback(activity)); return
            }
            // Only the first 8 items become labels, so a tapped index below the last option also
            // indexes arr.
            val opts = (0 until minOf(arr.length(), 8)).map { arr.getJSONObject(it).optString("full") }
                .toMutableList()
            opts.add("여기 없어요 · 지역 직접 고르기")
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setTitle("어느 ${token}인가요?")
            // The appended last option has index opts.size - 1 and opens the picker instead of
            // reading arr.
            builder.setItems(opts.toTypedArray()) { _, i ->
                if (i == opts.size - 1) {
                    activity.pickRegion(RegionPickFallbackCallback(activity)); return@setItems
                }
                val item = arr.getJSONObject(i)
                // addr is rebuilt by 끼워넣기 from the old addr, the token and the chosen full name.
                activity.addr = activity.끼워넣기(activity.addr, token, item.optString("full"))
                activity.pickedRegion = item.optString("region")
                activity.pickedCity = item.optString("city")
                activity.redraw()
            }
            builder.setNegativeButton("닫기", null)
            builder.show()
        }
    }
}
