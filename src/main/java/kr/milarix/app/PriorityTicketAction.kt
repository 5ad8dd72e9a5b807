/*
 * When invoked, hands the member id and name to the activity's 우선배차권.
 */
package kr.milarix.app

internal class PriorityTicketAction(private val activity: AdminActivity, private val id: Int, private val name: String) : () -> Unit {
    override fun invoke() = activity.우선배차권(id, name)
}
