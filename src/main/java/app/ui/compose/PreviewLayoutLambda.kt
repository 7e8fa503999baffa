/*
 * Composable body for a ConstraintLayout that creates two references. It places a
 * title-and-subtitle block at the top centre and a footer in the centre, and wires the footer
 * click to the refresh reference.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.header.renderTitleSubtitle as TitleSubtitle

class PreviewLayoutLambda(
  private val `$scope`: ConstraintLayoutScope,
  private val `$onHelpersChanged`: Function0<Unit>,
  private val `$refresh`: RefreshFunctionReference,
) {
  @Composable
  operator fun invoke() {
    // Resetting first lets createRefs hand back the same references on each recomposition.
    `$scope`.reset()
    val (footerRef, titleRef) = `$scope`.createRefs()
    with(`$scope`) {
      TitleSubtitle(
        modifier = Modifier.constrainAs(titleRef, ConstrainAsLambda),
        title = stringResource(2131756109),
        subtitle = stringResource(2131756108)
      )
      IntroFooter(
        modifier = Modifier.constrainAs(footerRef, ConstrainChainLambda),
        onClick = { `$refresh`() }
      )
    }
  }
}
