/*
 * Lists the user actions and lifecycle signals the app-management view model reacts to, each a
 * stateless singleton.
 */
package appmanagement.viewmodel

internal sealed interface AppManagementEvent {
    data object OnCheckAppOperationsClick : AppManagementEvent
    data object OnAppManagementActivityStarted : AppManagementEvent
    data object OnClearAppOperationsInfoMessage : AppManagementEvent
    data object CheckAppManagement : AppManagementEvent
}
