/*
 * Holds a reusable composable lambda showing the number-format caption, used as the number
 * dialog's headline.
 */
package app.home2

import androidx.compose.runtime.Composable
import app.datepicker.CaptionText
import layout.StringResources

object ErrorMessageComposables {
  val errorMessageLambda: @Composable () -> Unit = {
    CaptionText(
      text = StringResources.text(id = R.string.numberFormat),
    )
  }
}
