package checkout.presentation

import app.rentevel.presentation.RenteVelAction
import checkout.presentation.RenteVelActionHandler as DeviceIdChangedRef

class NavigateBackAction(
  private val navigator: DeviceIdChangedRef,
) : (() -> Unit) {
	/**
	 * Sends OnPrintRenteVelClicked through the injected callback and performs no navigation
	 * itself.
	 */
	override operator fun invoke() {
		navigator(RenteVelAction.OnPrintRenteVelClicked)
	}
}
