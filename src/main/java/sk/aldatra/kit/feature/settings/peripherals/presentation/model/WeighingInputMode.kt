package sk.aldatra.kit.feature.settings.peripherals.presentation.model

import androidx.annotation.Keep

/**
 * Kept under shrinking; renaming a constant changes what valueOf accepts.
 */
@Keep
enum class WeighingInputMode {
    /**
     * Item quantity will be input by keyboard
     */
    MANUAL_INPUT,

    /**
     * Item quantity will be read by connected scale
     */
    AUTOMATIC_SCALE_READ
}
