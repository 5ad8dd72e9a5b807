package kr.milarix.app

internal class ApproveAction(private val activity: AdminActivity, private val id: Int, private val name: String) : () -> Unit {
    /**
     * Approves by id; the name is passed on unchanged.
     */
    override fun invoke() = activity.승인(id, name)
}
