package app.provider.articles

class CountryFeatures(
    val isReturnable: Boolean = false,
    val isEnabled: Boolean = false,
    val isSpecial: Boolean = true,
    val isPrepaid: Boolean = false,
    val isTaxFree: Boolean = false,
    val isCashOnly: Boolean = true,
    val isExcluded: Boolean = false,
    val hasDefault: Boolean = true,
    val closuresConfig: ClosuresConfig = ClosuresConfig(
        norroRelSendFzRepCommand = false,
        continuousClosureSendFxRepFCommand = false
    ),
    val isRoundingAdjustmentApplied: Boolean = false,
    val isUserNamePrinted: Boolean = false,
    val isCancellationDataRequired: Boolean = false,
    /** Whether the home menu opens with the day-opening deposit entry; no country turns it on. */
    val evvoVioItemEnabled: Boolean = false,
    /** Whether the sale toolbar offers the scan button; on by default, as in ToolbarUiState. */
    val scanEnabled: Boolean = true,
    /** Whether the sale screen offers the switch between a sale and a simplified invoice (HU). */
    val invoiceSwitchVisible: Boolean = false,
    /** Whether the country waives the return reference check (distribution2.DesignationSyncChecker); no country sets it. */
    val isExempt: Boolean = false,
    /** Whether prices are entered with decimals (priceinput.PriceInputState); every country does. */
    val useDecimal: Boolean = true,
)

/**
 * Matching ignores case, so "sk" and "SK" give the same result. Any other code, including an empty
 * one, gets all defaults.
 */
fun Country.featuresOf(): CountryFeatures = when {
    code.value.equalsIgnoreCase("SK") -> CountryFeatures(isEnabled = true)
    code.value.equalsIgnoreCase("CZ") -> CountryFeatures(isSpecial = false)
    /**
     * HU changes most flags from the defaults and is the only entry that turns both closure
     * commands on.
     */
    code.value.equalsIgnoreCase("HU") -> CountryFeatures(isEnabled = true, isPrepaid = true, isTaxFree = true, isCashOnly = false, isExcluded = true, hasDefault = false, closuresConfig = ClosuresConfig(norroRelSendFzRepCommand = true, continuousClosureSendFxRepFCommand = true), invoiceSwitchVisible = true)
    code.value.equalsIgnoreCase("HR") -> CountryFeatures(isReturnable = true)
    else -> CountryFeatures()
}

/**
 * The literal is the receiver of equals, so a null string yields false instead of throwing.
 */
fun String?.equalsIgnoreCase(value: String) = value.equals(this, ignoreCase = true)
