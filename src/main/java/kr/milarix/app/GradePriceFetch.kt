/*
 * Asks Api.quote using the current 그날단위, stores the new and mid grade prices into the shared 신 and
 * 중 boxes, then redraws the grade text.
 */
package kr.milarix.app

import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

suspend fun fetchGradePrices(
    activity: PostActivity,
    그날단위: Ref.ObjectRef<String>,
    신: Ref.IntRef,
    중: Ref.IntRef,
    값칸: Ref.ObjectRef<EditText>,
    등급말: Ref.ObjectRef<TextView>,
) {
    // Any failure, cancellation included, is swallowed and leaves 신, 중 and the display unchanged.
    runCatching {
        Api.quote(
            activity.ton, 그날단위.element, "new",
            activity.region, activity.floors
        )
    }.onSuccess {
        val gp = it.optJSONObject("grade_prices")
        // A missing grade_prices object sets both values to 0.
        신.element = gp?.optInt("new") ?: 0
        중.element = gp?.optInt("mid") ?: 0
        PostActivity.날고치기등급다시(값칸, 등급말, 그날단위, 신, 중)
    }
}
