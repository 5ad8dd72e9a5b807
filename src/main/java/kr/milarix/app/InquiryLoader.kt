/*
 * Its load method does nothing but call the activity's 문의본문.
 */
package kr.milarix.app

internal class InquiryLoader(private val activity: AdminActivity) {
    suspend fun load() { activity.문의본문() }
}
