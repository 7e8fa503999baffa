/*
 * Says whether operations are offered, with the country code when they are.
 */
package app.management.ui

sealed interface ActivationAvailability {
    data class Available(
        val countryCode: String
    ) : ActivationAvailability
    data object NotAvailable : ActivationAvailability
}
