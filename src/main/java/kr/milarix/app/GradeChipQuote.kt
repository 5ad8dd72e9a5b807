/*
 * Asks Api.quote for a price from the grade chip, the unit and the activity's ton, region and
 * floors, then writes a positive result into the price field. gradeChip and priceField must be set
 * before invoke, or the !! calls throw.
 */
package kr.milarix.app

import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class GradeChipQuote(
    private val gradeChip: Ref.ObjectRef<Chips?>,
    private val activity: PostActivity,
    private val unit: Ref.ObjectRef<String>,
    private val priceField: Ref.ObjectRef<EditText?>,
) : () -> Unit {
    override fun invoke() {
        // When no grade chip is chosen the value is empty, so "new" is sent instead.
        val g = gradeChip.element!!.getValue().ifEmpty { "new" }
        activity.lifecycleScope.launch {
            runCatching { Api.quote(activity.ton,
                unit.element, g, activity.region, activity.floors) }.onSuccess { o ->
                val p = if (o.isNull("price")) 0 else o.optInt("price")
                if (p > 0) priceField.element!!.setText(만원.글(p))
            }
        }
    }
}
