/*
 * Holds two fixed info-message states, both of the default single-action variant: one carries the
 * sale confirmation message resource and the other carries the payment failure content resource.
 */
package overview

import app.R
import ui.common.ActionVariant.SingleActionVariant.DefaultSingleActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource as LabelText

data object OverviewConfig {

  val primaryItem = InfoMessageUiState(
    type = DefaultSingleActionVariant,
    message = LabelText(resId = R.string.res_sale_confirm_message),
  )

  val secondaryItem = InfoMessageUiState(
    type = DefaultSingleActionVariant,
    message = LabelText(resId = R.string.res_sale_payment_failure_content),
  )
}
