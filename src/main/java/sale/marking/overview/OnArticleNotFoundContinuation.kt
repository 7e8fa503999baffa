package sale.marking.overview

/**
 * A code that named no article: it is tried as a customer's code, and when it is none either the
 * user is told and the pending input is cleared.
 */
internal class OnArticleNotFoundContinuation(
    private val owner: MarkingOverviewVmDelegateImpl,
    private val articleId: String,
) {
    suspend operator fun invoke() {
        val outcome = owner.checkCustomer(articleId)
        // Everything below runs only when checkCustomer returns false. A true result leaves all
        // pending input untouched.
        if (!outcome) {
            // The progress indicator is hidden before any message appears.
            owner.progressController.hideLoading()
            val connected = owner.isConnected()
            val navigator = owner.navigator
            val isSaleReturn = owner.isSaleReturn
            // A title is shown only when connected and not in sale-return mode. Otherwise the
            // unmatched articleId itself is shown as the message.
            if (connected && !isSaleReturn) {
                navigator.showTitle(null)
            } else {
                navigator.showMessage(articleId)
            }
            // Clears all pending scan and entry fields so no stale value carries into the next
            // input.
            owner.quantity = null
            owner.weight = null
            owner.barcodeInput = null
            owner.scannedCode = null
            owner.selectedArticle = null
            owner.articleCode = null
            owner.updateProcessing(isSaleReturn, false)
        }
    }
}
