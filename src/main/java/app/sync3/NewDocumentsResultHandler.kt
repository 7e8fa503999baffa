/*
 * Logs the outcome of a document download through the owner's logger: a success reports how many
 * documents arrived, and a failure reports its error type.
 */
package app.sync3

import app.status.LoadState
import app.status.PaymentError
import distribution.DistributionDocumentDto
import logging.LogEvent.MessageEvent

internal class NewDocumentsResultHandler(private val owner: DocumentSyncer) {

    suspend operator fun invoke(result: LoadState<List<DistributionDocumentDto>, PaymentError>) {

        // Any state other than Success or Failure falls to the empty else branch and logs nothing.
        when (result) {

            is LoadState.Success -> {

                owner.logger.log {
                    MessageEvent.WarningMessageEvent(
                        "${result.data.size} distribution documents were downloaded from server."
                    )
                }
            }

            is LoadState.Failure -> {

                owner.logger.log {
                    MessageEvent.ErrorMessageEvent(
                        "Failed to download new distribution documents: [${result.type}]."
                    )
                }
            }

            else -> { }
        }
    }
}
