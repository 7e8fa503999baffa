/*
 * Holds a reusable composable lambda that shows the confirm button caption as caption text.
 */
package app.home2

import androidx.compose.runtime.Composable
import app.datepicker.CaptionText
import layout.StringResources

object ConfirmButtonComposables {
  val confirmButtonLambda: @Composable () -> Unit = {
    CaptionText(
      text = StringResources.text(id = R.string.confirmButtonCaption),
    )
  }
}
