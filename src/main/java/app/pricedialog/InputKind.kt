/*
 * The two kinds of value an input can hold: a price or a quantity.
 */
package app.pricedialog

enum class InputKind {
    Price,
    Quantity,
}
