/*
 * Describes an info message: variant, text, two optional action labels, an optional display
 * duration, and outside-click dismissal.
 */
package ui.infomessage

import kotlin.time.Duration
import ui.common.ActionVariant
import ui.resources.StringResource

data class InfoMessageUiState(
    val type: ActionVariant,
    val message: StringResource,

    val actionLabel1: StringResource? = null,
    val actionLabel2: StringResource? = null,

    val customDisplayDuration: Duration? = null,
    val dismissOnClickOutside: Boolean = false,
)
