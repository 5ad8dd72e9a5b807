package kr.milarix.app

import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

/** 단가 시트의 안내 두 줄 — 적은 값의 등급·오더비, 월대 소개비 상한 (셈은 오더비션) */
object PriceSheetNotes {

    /** 하루 단가 → "신단가 · 오더비 10% + 웃돈 하루 2만원". 0 이하면 빈 글 */
    fun 등급글(단가: Int, unit: String, 신: Int, 중: Int): String {
        if (단가 <= 0) return ""
        val g = 오더비션.등급(단가, unit, 신, 중)
        val 웃 = 오더비션.웃돈(g)
        return "${Fmt.gradeOf(g, unit)} · 오더비 ${오더비션.비율(g)}%" +
            if (unit != "month" && 웃 > 0) " + 웃돈 하루 ${Fmt.won(웃)}" else ""
    }

    fun 등급말그리기(edit: Ref.ObjectRef<EditText?>, 등급말: TextView, activity: PostActivity) {
        등급말.text = 등급글(만원.원(edit.element?.text), activity.unit, activity.신, activity.중)
    }

    /** 월대 소개비는 한 달 금액의 월대상한%까지 — 넘으면 빨갛게 */
    fun 상한말그리기(edit: Ref.ObjectRef<EditText?>, activity: PostActivity, 월대칸: Ref.ObjectRef<EditText?>, 상한말: TextView) {
        val 상한 = 오더비션.월대상한금액(만원.원(edit.element?.text))
        val 넘음 = 만원.원(월대칸.element?.text) > 상한
        상한말.text = "소개비는 한 달 금액의 ${오더비션.월대상한}%, ${Fmt.won(상한)}까지 받습니다" +
            if (넘음) " · 넘는 몫은 빠집니다" else ""
        상한말.setTextColor(activity.getColor(if (넘음) R.color.red else R.color.sub))
    }
}
