package app.closure

import app.user.UserId

/**
 * Equality uses both id and name, so one id with two names makes two map keys.
 */
data class ClosureCashier(val id: UserId, val name: String)
