/*
 * Immutable wrapper for one Int; not a data class, so equality is by identity.
 */
package app.model

class IntValue(val value: Int)
