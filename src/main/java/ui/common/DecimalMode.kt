/*
 * A two-way choice between decimal and non-decimal handling, with no values attached.
 */
package ui.common

enum class DecimalMode {
    DECIMAL,

    NON_DECIMAL
}
