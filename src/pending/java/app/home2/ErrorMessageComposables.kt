package app.home2

import androidx.compose.runtime.Composable
import app.datepicker.ComposeComponents
import layout.StringResources

object ErrorMessageComposables {
  /**
   * Held as a property so one lambda instance is reused on every access.
   */
  val errorMessageLambda: @Composable () -> Unit = {
    ComposeComponents.CaptionText(
      title = StringResources.text(id = R.string.numberFormat),
    )
  }
}
