/*
 * Returns a lambda that reloads the activity when invoked later; building it loads nothing.
 */
package kr.milarix.app

fun ownerDelayReload(context: OrderActivity) = { context.load() }
