/*
 * Formats one audit entry as a bullet holding its 무엇 text, then adds indented 어디 and 자세히 lines
 * only when each is non-blank.
 */
package kr.milarix.app

import org.json.JSONArray

// 장부에 어긋난 한 건을 "· 무엇 / 어디 · … / 자세히" 줄로.
internal class AuditEntryFormatter(private val array: JSONArray) : (Int) -> CharSequence {
    override fun invoke(index: Int): CharSequence {
        val entry = array.getJSONObject(index)
        // A JSON null read through optString arrives as the text "null", so it is blanked here and
        // its line is dropped below.
        var where = entry.optString("어디"); if (where == "null") where = ""
        var detail = entry.optString("자세히"); if (detail == "null") detail = ""
        return buildString {
            append("· "); append(entry.optString("무엇"))
            if (where.isNotBlank()) { append("\n   어디 · "); append(where) }
            if (detail.isNotBlank()) { append("\n   "); append(detail) }
        }
    }
}
