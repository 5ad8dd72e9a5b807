/*
 * Fetches members matching 찾을말, then rebuilds 통 with a search field, a search button and one 카드
 * per member, or 빈말 when nothing matches. Each card's title, subtitle, amount and detail text come
 * from the member JSON, and tapping a card runs a MemberDetailAction. The button stores the
 * trimmed field text in 찾을말 and then calls 회원().
 */
package kr.milarix.app

import android.graphics.Typeface
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

internal class MemberListLoader(private val activity: AdminActivity) {
    suspend fun load() {
        // The query is read before 통 is rebuilt, and the field below is refilled from the same
        // 찾을말, so it shows the text behind these results.
        val j = Api.adminMembers(activity.찾을말)
        activity.통.removeAllViews()
        val input = EditText(activity).apply {
            setText(activity.찾을말); hint = "이름·번호로 찾기"; textSize = 16f
            setPadding(activity.dp(13), activity.dp(13), activity.dp(13), activity.dp(13))
            setBackgroundResource(R.drawable.field_bg); setSingleLine()
        }
        activity.통.addView(input)
        activity.통.addView(TextView(activity).apply {
            text = "찾기"; textSize = 16f; gravity = Gravity.CENTER; setTypeface(typeface, Typeface.BOLD)
            setPadding(0, activity.dp(13), 0, activity.dp(13))
            setBackgroundResource(R.drawable.admin_btn_bg); setTextColor(activity.getColor(android.R.color.white)); isClickable = true
            setOnClickListener { activity.찾을말 = input.text.toString().trim(); activity.회원() }
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT).also { it.topMargin = activity.dp(8); it.bottomMargin = activity.dp(12) }
        })
        val 아이들 = j.optJSONArray("items")
        if (아이들 == null || 아이들.length() == 0) { activity.빈말("없습니다"); return }
        val 지금 = System.currentTimeMillis()/1000
        for (i in 0 until 아이들.length()) {
            val m = 아이들.getJSONObject(i)
            // ban_until is compared against epoch seconds; a missing ban_until reads as 0, so such
            // a member never counts as suspended.
            val 정지 = m.optLong("ban_until") > 지금
            val 탈퇴 = m.optBoolean("탈퇴")
            val 이름 = m.글("nick").ifEmpty { m.글("name") } + if (탈퇴) " (탈퇴)" else ""
            // [승인 대기] is shown whenever approved differs from 1, but never for a 탈퇴 member.
            val 부 = Go.pretty(m.글("phone")) + (if (m.글("소셜").isNotEmpty())" · ${m.글("소셜")}" else "") + (if (정지) "  [정지]" else "") + (if (m.optInt("approved")!=1 && !탈퇴) "  [승인 대기]" else "")
            // Each 원 in the 돈 text is replaced by P.
            val 돈 = activity.돈(m.optInt("balance")).replace("원", "P")
            val 상세 = "상호 ${m.글("name")} · ${m.글("region")} · 점수 ${m.optInt("score")} · 발주 ${m.optInt("post")}건 · 수주 ${m.optInt("took")}건" + (if(m.optInt("우선배차권")>0)" · 우선배차권 ${m.optInt("우선배차권")}장" else "") +
                (if (정지) "\n${activity.때(m.optLong("ban_until"))}까지 정지 · ${m.글("ban_note")}" else "")
            // The flag is true for suspended or unapproved members, 탈퇴 ones included, while
            // tapping a 탈퇴 card does nothing.
            activity.카드(이름, 부, 돈, 상세, emptyList(), 정지 || m.optInt("approved")!=1, MemberDetailAction(탈퇴, activity, m, 정지))
        }
    }
}
