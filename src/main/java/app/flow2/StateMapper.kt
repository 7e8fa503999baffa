/*
 * Maps each server result to a flow state in one `when` expression that has no else branch, so
 * every result variant needs its own branch.
 */
package app.flow2

import app.device2.ServerResult

fun ServerResult.toState(): FlowState {
    return when (this) {
        ServerResult.Closed -> FlowState.MainState.Home
        ServerResult.Loading -> FlowState.SetupState.Initializing
        // Empty leads to a main screen, while the other failures lead to setup states; the
        // message-carrying ones use an empty name when the message is null.
        ServerResult.ResponseFailure.Empty -> FlowState.MainState.Activations
        ServerResult.Ready -> FlowState.MainState.PairDevices
        ServerResult.Cancelled -> FlowState.MainState.SelectDeviceType
        ServerResult.ResponseFailure.Unspecified -> FlowState.SetupState.NetworkUnavailable
        is ServerResult.ResponseFailure.General -> FlowState.SetupState.PairedDeviceState(this.message.orEmpty())
        is ServerResult.ResponseFailure.UnableToProcessServerResponse -> FlowState.SetupState.DeviceErrorState(this.message.orEmpty())
    }
}
