/*
 * Constraint block that centres an element both vertically and horizontally within its parent.
 */
package app.ui.compose

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainChainLambda : Function1<ConstrainScope, Unit> {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.centerTo(constrainAs.parent)
  }
}
