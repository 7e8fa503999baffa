/*
 * Wraps a single string value, unchanged, in a data class.
 */
package app.fiscal.model

data class Raw(val value: String)
