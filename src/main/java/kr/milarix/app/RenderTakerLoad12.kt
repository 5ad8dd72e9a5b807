package kr.milarix.app

/**
 * Calling this only creates the lambda; invoking it runs load.
 */
fun renderTakerLoad12(context: OrderActivity) = { context.load() }
