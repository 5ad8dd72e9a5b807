/*
 * Builds a deferred reload action; nothing loads until the returned lambda runs.
 */
package kr.milarix.app

fun takerDelayReload(context: OrderActivity) = { context.load() }
