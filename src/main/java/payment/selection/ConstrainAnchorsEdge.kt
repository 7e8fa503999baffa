/*
 * Constraint lambda that centers a composable horizontally and vertically within its
 * ConstraintLayout parent.
 */
package payment.selection

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainAnchorsEdge : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.centerTo(constrainScope.parent)
    }
}
