/*
 * Holds a user's identity and credentials, where password and fiscalId may be null. The id is an
 * inline Long wrapper printed as Id(value=...).
 */
package app.user

data class User(
    val id: UserId,
    val name: String,
    val personalNumber: String,
    val password: String?,
    val fiscalId: String?,
) {
    @JvmInline
    value class UserId(val value: Long) {
        override fun toString(): String = "Id(value=$value)"
    }
}
