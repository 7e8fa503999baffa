/*
 * Read-only wrapper for a single value of any type, including null.
 */
package app.holder

class ValueHolder(value: Any?) {
    val value: Any? = value
}
