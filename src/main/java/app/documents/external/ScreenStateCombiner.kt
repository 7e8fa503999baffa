/*
 * Builds the whole external-documents screen state in one pass from the seven values the view
 * model combines. Each document becomes a list item, and the other values are copied across
 * unchanged, with the two input fields wrapped in the download dialog state.
 */
package app.documents.external

import app.currency.MonetaryFormatter
import app.document.ExternalDocument
import app.documentlist.DocumentListItemUiState
import app.documentlist.SaleState
import app.documents.ui2.ExternalDocumentListItemUiState
import app.documents.ui2.ExternalDocumentListScreenUiState
import app.flow.TimeUtils.formatDate
import androidx.compose.ui.text.input.TextFieldValue
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

object ScreenStateCombiner {

    suspend fun combine(
        documents: List<ExternalDocument>,
        isLoading: Boolean,
        loadError: ErrorMessage?,
        contentState: InfoMessageUiState?,
        isExternalPage: Boolean,
        companyId: TextFieldValue,
        reference: TextFieldValue,
    ): ExternalDocumentListScreenUiState = ExternalDocumentListScreenUiState(
        externalDocuments = documents.map { external ->
            val state = when (external.documentType) {
                // Only INVOICE_PAYMENT gets its own sale state; every other type shows as
                // UnknownSaleState.
                app.document.DocumentType.INVOICE_PAYMENT -> SaleState.InvoicePayment
                else -> SaleState.UnknownSaleState
            }
            // The list item keeps the document id, so a click can find the document again in the
            // view model's list. A missing number or company name is shown as an empty string.
            ExternalDocumentListItemUiState(
                id = external.id,
                documentListItemUiState = DocumentListItemUiState(
                    title = external.documentNumber.orEmpty(),
                    documentType = state,
                    totalSum = MonetaryFormatter.formatMonetary(external.amount),
                    displayDateTime = external.date.formatDate(),
                    description = external.companyName.orEmpty(),
                ),
            )
        },
        isLoading = isLoading,
        errorMessage = loadError,
        infoMessageUiState = contentState,
        isDownloadDocumentsDialogDisplayed = isExternalPage,
        downloadDialogUiState = ExternalDocumentListScreenUiState.DownloadDialogUiState(
            companyId = companyId,
            reference = reference,
        )
    )
}
