/*
 * Holds one shared ErrorMessage wrapping the problem_empty_title string resource.
 */
package reason.ui

import ui.error.ErrorMessage
import ui.resources.StringResource

object DefaultReasonIcon {
    val icon = ErrorMessage(
        StringResource(resId = R.string.problem_empty_title),
    )
}
