package app.navigation.events

/** Events: back navigation, continue click and price change. */
sealed interface NavigationEvent {

    data object OnContinueButtonClick : NavigationEvent

    data object NavigateBack : NavigationEvent

    /**
     * The only event with a payload: the new price as a Double.
     */
    data class OnPriceChange(
        val price: Double,
    ) : NavigationEvent
}
