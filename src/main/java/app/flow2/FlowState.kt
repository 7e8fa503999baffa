/*
 * Models the flow's states in two sealed groups: main screens as singleton objects, and setup
 * states, two of which carry a device name.
 */
package app.flow2

sealed interface FlowState {

    sealed interface MainState : FlowState {
        data object Home : MainState
        data object Activations : MainState
        data object PairDevices : MainState
        data object SelectDeviceType : MainState
    }

    sealed interface SetupState : FlowState {
        data object Initializing : SetupState
        data object NetworkUnavailable : SetupState
        class PairedDeviceState(val name: String) : SetupState
        class DeviceErrorState(val name: String) : SetupState
    }
}
