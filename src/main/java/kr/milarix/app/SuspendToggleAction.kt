/*
 * Calls 정지풀기 with the id when 정지 is true, otherwise 정지걸기 with id and name.
 */
package kr.milarix.app

internal class SuspendToggleAction(
    private val 정지: Boolean,
    private val activity: AdminActivity,
    private val id: Int,
    private val name: String,
) : () -> Unit {
    override fun invoke() { if (정지) activity.정지풀기(id) else activity.정지걸기(id, name) }
}
