/*
 * Logs each scan state it is given as a warning through the scan use case's shared logger, leaving
 * the state unchanged.
 */
package sale.overview.usecase

import domain.scan.result.ScanState
import logging.LogEvent

class ScanResultLogAction(private val useCase: ScanArticleUseCase) {

    suspend operator fun invoke(value: ScanState) {
        useCase.logger {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Scan result: $value"
            )
        }
    }


}
