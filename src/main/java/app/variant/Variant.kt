/*
 * Defines exactly two singleton variants, so a when over Variant can be exhaustive.
 */
package app.variant

sealed interface Variant {
    object Standard : Variant

    object Extended : Variant
}
