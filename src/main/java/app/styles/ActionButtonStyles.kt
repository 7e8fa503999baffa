/*
 * Defines shared, preset info-message states, each pairing a string resource with an action
 * variant. The confirm and delete entries use the default progress variant, while the secondary
 * entry shows the back-to-parked-bills text with the success variant.
 */
package app.styles

import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

public object ActionButtonStyles {

    val secondaryStyle = InfoMessageUiState(
        message = StringResource(resId = R.string.back_to_parked_bills),
        type = ActionVariant.SuccessVariant
    )

    val confirmStyle = InfoMessageUiState(
        message = StringResource(resId = R.string.confirm),
        type = ActionVariant.ProgressVariant.DefaultProgressVariant
    )

    val deleteStyle = InfoMessageUiState(
        message = StringResource(resId = R.string.delete_item),
        type = ActionVariant.ProgressVariant.DefaultProgressVariant
    )
}
