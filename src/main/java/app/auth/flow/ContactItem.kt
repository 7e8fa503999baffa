package app.auth.flow

/**
 * A cashier as the login screen lists it.
 */
data class ContactItem(val name: String, val personalNumber: String)
