/*
 * When invoked, sends the automatic-closure-enabled warning to its use case's event sink.
 */
package app.billprint

import app.fiscal.model.FxRepFResponse

internal class AutomaticClosureCoroutine(
	private val useCase: PrintBillUseCase,
) {

	suspend operator fun invoke(result: FxRepFResponse) {
		useCase.eventSink(AutomaticClosureEnabledMessage)
	}
}
