/*
 * Lists seven activation states as data objects of a sealed interface, so a when over
 * ActivationStatus can cover every case without else.
 */
package device2

sealed interface ActivationStatus {
    data object NotActivated : ActivationStatus

    data object Deactivated : ActivationStatus

    data object AwaitingAccountApproval : ActivationStatus

    data object AwaitingActivation : ActivationStatus

    data object Activated : ActivationStatus

    data object Exchange : ActivationStatus

    data object AwaitingDeactivation : ActivationStatus
}
