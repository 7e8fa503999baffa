package payment.selection

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp
import app.payment.inactivity.cardWidth

object ConstrainAnchorsWithSpacing : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        val parent = constrainScope.parent
        // The top margin reuses cardWidth, so changing that dimension moves the title.
        constrainScope.top.linkTo(parent.top, margin = cardWidth.dp)
        constrainScope.centerHorizontallyTo(parent)
    }
}
