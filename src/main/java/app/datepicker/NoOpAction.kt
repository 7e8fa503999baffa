/*
 * A shared lambda that does nothing, passed wherever a callback is required.
 */
package app.datepicker

internal val NoOpAction: () -> Unit = {}
