/*
 * Click action that passes its fixed account string to the activity's 베끼기.
 */
package kr.milarix.app

internal class CopyAccount(private val activity: AdminActivity, private val account: String) : () -> Unit {
    override fun invoke() { activity.베끼기(account) }
}
