package checkout.presentation

import app.rentevel.presentation.RenteVelEvent
import pairdevice.DeviceIdChangedRef

class NavigateBackAction(
  private val navigator: DeviceIdChangedRef,
) : (() -> Unit) {
	/**
	 * Sends OnPrintRenteVelClicked through the injected callback and performs no navigation
	 * itself.
	 */
	override operator fun invoke() {
		navigator(RenteVelEvent.OnPrintRenteVelClicked)
	}
}
