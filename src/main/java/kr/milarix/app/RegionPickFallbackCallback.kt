/*
 * Used after the suggestion list's last option; the picked name fills both pickedRegion and
 * pickedCity before a redraw.
 */
package kr.milarix.app

class RegionPickFallbackCallback(private val activity: PostActivity) : (String) -> Unit {
    override fun invoke(got: String) {
        activity.pickedRegion = got
        activity.pickedCity = got
        activity.redraw()
    }
}
