package app.closure

/**
 * Equality uses both cashierId and name, so one id with two names makes two map keys.
 */
data class ClosureCashier(val cashierId: Long, val name: String)
