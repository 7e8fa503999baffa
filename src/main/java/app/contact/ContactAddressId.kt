/*
 * Wraps a contact address identifier string in an inline value class.
 */
package app.contact

@JvmInline
value class ContactAddressId(
        val value: String
)
