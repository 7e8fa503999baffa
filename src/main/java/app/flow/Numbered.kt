/*
 * Declares a read-only integer number that implementing types must expose.
 */
package app.flow

interface Numbered {
    val number: Int
}
