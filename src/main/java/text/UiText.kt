package text

import androidx.annotation.StringRes

/** A text of the app's resources. */
data class UiText(@StringRes val textRes: Int)
