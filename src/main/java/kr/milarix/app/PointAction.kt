/*
 * When invoked, hands the member id and name to the activity's 포인트.
 */
package kr.milarix.app

internal class PointAction(private val activity: AdminActivity, private val id: Int, private val name: String) : () -> Unit {
    override fun invoke() = activity.포인트(id, name)
}
