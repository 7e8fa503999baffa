/*
 * Defines the events for the RenteVel screen; the only one so far is the print button click.
 */
package app.rentevel.presentation

sealed interface RenteVelEvent {
    data object OnPrintRenteVelClicked : RenteVelEvent
}
