/*
 * Declares a single top-level Float constant, 272, with no unit attached.
 */
package app.payment.inactivity

val cardWidth = 272F
