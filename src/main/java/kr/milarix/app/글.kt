/*
 * Reads a trimmed string from JSON; a missing key or literal "null" gives empty text.
 */
package kr.milarix.app

import org.json.JSONObject

fun 글(j: JSONObject, key: String): String =
    j.optString(key, "").let { if (it == "null") "" else it.trim() }

/** 빈 글이면 def를 돌려준다. */
fun JSONObject.글(key: String, def: String = ""): String = 글(this, key).ifEmpty { def }
