/*
 * Selects whether a segmented button places its icon beside or above its text.
 */
package app.payment.ui

enum class Orientation { Horizontal, Vertical }
