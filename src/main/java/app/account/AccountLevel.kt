/*
 * Enumerates the two account levels, PRIMARY and SECONDARY.
 */
package app.account

enum class AccountLevel {
    PRIMARY,
    SECONDARY
}
