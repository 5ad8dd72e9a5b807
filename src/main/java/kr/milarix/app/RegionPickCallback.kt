/*
 * Stores the picked name as both pickedRegion and pickedCity, then redraws.
 */
package kr.milarix.app

class RegionPickCallback(private val activity: PostActivity) : (String) -> Unit {
    override fun invoke(got: String) {
        activity.pickedRegion = got
        activity.pickedCity = got
        activity.redraw()
    }
}
