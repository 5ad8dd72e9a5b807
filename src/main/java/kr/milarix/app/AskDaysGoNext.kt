/*
 * Moves the activity on by calling goNext with "unit".
 */
package kr.milarix.app

class AskDaysGoNext(
    private val activity: PostActivity,
) : () -> Unit {
    override fun invoke() {

        activity.goNext("unit")
    }
}
