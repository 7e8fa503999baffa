/*
 * Holds four values and forwards them unchanged to IntroContent on each composition.
 */
package app.ui.compose

import androidx.compose.runtime.Composable

class ContentWrapperLambda(
  private val `$maxReceiptsReached`: Boolean,
  private val `$viewModel`: RefreshFunctionReference,
  private val `$openDeviceInfo`: Function0<Unit>,
  private val `$onInfoClick`: ClickLambda,
) {
  @Composable
  operator fun invoke() {
    // The viewModel argument receives the refresh function reference, not a view model instance.
    IntroContent(
      maxReceiptsReached = `$maxReceiptsReached`,
      viewModel = `$viewModel`,
      openDeviceInfo = `$openDeviceInfo`,
      onInfoClick = `$onInfoClick`
    )
  }
}
