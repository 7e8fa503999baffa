/*
 * Holds two shared ErrorMessage values, each built from a drawable resource id.
 */
package withdraw.presentation

import ui.error.ErrorMessage
import ui.resources.StringResource

object DialogIcons {
    val errorIcon = ErrorMessage(
        StringResource(resId = R.drawable.ic_error_icon_filled)
    )
    val infoIcon = ErrorMessage(
        StringResource(resId = R.drawable.ic_done_filled)
    )
}
