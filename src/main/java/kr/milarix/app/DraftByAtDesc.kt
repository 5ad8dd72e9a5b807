package kr.milarix.app

import java.util.Comparator

import org.json.JSONObject

// 최신이 위로 — at 내림차순
class DraftByAtDesc : Comparator<Any?> {
    override fun compare(p1: Any?, p2: Any?): Int {
        // Arguments are swapped for descending order; a missing at counts as 0 and sorts last.
        return compareValues((p2 as JSONObject).optLong("at"), (p1 as JSONObject).optLong("at"))
    }
}
