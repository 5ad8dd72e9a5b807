package kr.milarix.app

/**
 * Builds a lambda, so nothing reloads until the caller invokes it.
 */
fun renderTakerLoad10(context: OrderActivity) = { context.load() }
