/*
 * optLong reads a missing or non-numeric at as 0, so such drafts sort below any positive at.
 */
package kr.milarix.app

import java.util.Comparator

import org.json.JSONObject

// 최신이 위로 — at 내림차순
class DraftByAtDesc : Comparator<JSONObject> {
    override fun compare(a: JSONObject, b: JSONObject): Int {
        return compareValues(b.optLong("at"), a.optLong("at"))
    }
}
