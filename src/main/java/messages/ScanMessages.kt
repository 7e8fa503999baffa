package messages

import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

/**
 * Shown when a login scan fails.
 */
val scanFailedMessage = InfoMessageUiState(
    type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
    message = StringResource("The scan failed."),
)
