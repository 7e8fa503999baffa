/*
 * Declares a read-only string value that implementing types must expose.
 */
package app.flow

interface Valued {
    val value: String
}
