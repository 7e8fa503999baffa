/*
 * Constraint block that links an element's top to its parent's top and centres it horizontally.
 */
package app.ui.compose

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainAsLambda : Function1<ConstrainScope, Unit> {
  override fun invoke(constrainAs: ConstrainScope) {
    val parent = constrainAs.parent
    constrainAs.top.linkTo(parent.top)
    constrainAs.centerHorizontallyTo(parent)
  }
}
