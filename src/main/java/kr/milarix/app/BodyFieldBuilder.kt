/*
 * Fills a bottom-sheet layout with a four-column grid of work-category chips and a label. It then
 * adds a text field filled with activity.body and a note under it. The chip group and the field go
 * into the two holders so code outside this builder can read the choices once the sheet is built.
 */
package kr.milarix.app

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.widget.EditText
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class BodyFieldBuilder(
    private val chipHolder: Ref.ObjectRef<Chips?>,
    private val activity: PostActivity,
    private val fieldHolder: Ref.ObjectRef<EditText?>,
) : (LinearLayout, BottomSheetDialog) -> Unit {
    override fun invoke(layout: LinearLayout, sheet: BottomSheetDialog) {

        // 4열 그리드
        chipHolder.element = activity.chipsIn(layout, 4, listOf(
            Chips.Item("간판"), Chips.Item("외벽"), Chips.Item("판넬"), Chips.Item("유리"),
            Chips.Item("양중"), Chips.Item("조명"), Chips.Item("CCTV"), Chips.Item("방수"),
            Chips.Item("청소"), Chips.Item("전지"), Chips.Item("철거"), Chips.Item("설치"),
            Chips.Item("에어컨"), Chips.Item("실외기"), Chips.Item("배관"), Chips.Item("전기"),
            Chips.Item("도장"), Chips.Item("샷시"), Chips.Item("지붕"), Chips.Item("물탱크"),
            Chips.Item("현수막"), Chips.Item("나무"), Chips.Item("이사"), Chips.Item("기타"),
        ), null, true)
        // Checking after the grid is built makes the earlier chosen activity.tags show as selected
        // when the sheet opens again. The safe call does nothing if chipsIn gave null.
        chipHolder.element?.check(activity.tags) // 골라둔 분류 복원

        activity.labelIn(layout, "자세한 내용")
        // Stored in fieldHolder so the typed details can be read after this builder returns.
        // Filling it with activity.body keeps the earlier text across reopenings.
        fieldHolder.element = activity.fieldIn(layout, activity.body, "예) 간판 4m x 1m, 철거 후 새로 설치", 3)

        activity.noteIn(layout, "비워두면 위에서 고른 항목이 대신 들어갑니다")
    }
}
