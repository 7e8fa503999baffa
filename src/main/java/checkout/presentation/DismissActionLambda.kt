package checkout.presentation

import app.rentevel.presentation.RenteVelAction

/**
 * Despite the name, the returned lambda sends OnPrintRenteVelClicked and no dismiss action.
 */
internal fun dismissActionLambdaLambda(
    onAction: (RenteVelAction) -> Unit
) = { onAction(RenteVelAction.OnPrintRenteVelClicked) }
