package app.navigation.events

/** Events: back navigation, continue click and price change. */
sealed interface PriceInputScreenActions {

    data object ContinueButtonClick : PriceInputScreenActions

    data object NavigateBack : PriceInputScreenActions

    /**
     * The only event with a payload: the new price as a Double.
     */
    data class PriceChange(
        val price: Double,
    ) : PriceInputScreenActions
}
