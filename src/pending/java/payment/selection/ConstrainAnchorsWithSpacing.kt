package payment.selection

import androidx.constraintlayout.compose.ConstrainScope
import app.payment.inactivity.Dimens

object ConstrainAnchorsWithSpacing : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        val parent = constrainScope.parent
        // The top margin reuses Dimens.cardWidth, so changing that dimension moves the title.
        constrainScope.top.linkTo(parent.top, margin = Dimens.cardWidth)
        constrainScope.centerHorizontallyTo(parent)
    }
}
