/*
 * Declares one read-only name property that implementing types must supply.
 */
package app.storage3

interface Named {
    val name: String
}
