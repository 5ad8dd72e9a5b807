/*
 * Wraps the activity's load in a lambda so a caller can trigger the reload later.
 */
package kr.milarix.app

fun takerFinishReload(context: OrderActivity) = { context.load() }
