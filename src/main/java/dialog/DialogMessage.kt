package dialog

import androidx.annotation.StringRes

/** A message dialog of the sale screen: the text is a string resource. */
data class DialogMessage(@StringRes val messageRes: Int)
