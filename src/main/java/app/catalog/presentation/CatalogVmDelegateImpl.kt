/*
 * Adds an article to a bill and turns the outcome into a navigation event or a log entry. It loads
 * the article from ArticleRepository, hands it to BillItemAdder.addArticle, and then matches the
 * result. Success leads to the Checkout route, and a missing price leads to the PriceInput route.
 * Every other outcome is only logged. Both routes take their bill ID from the access token read at
 * that moment, are skipped when it is null, and are emitted on the constructor's scope. The value
 * of checkoutFlag becomes allowMultipleBillItems in both routes.
 */
package app.catalog.presentation

import app.articles.ArticleRepository
import app.bill.Bill
import app.billing5.Aborted
import app.billing5.BillItemAdder
import app.billing5.BillItemAdder.AddResult
import app.billing5.Failed
import app.billing5.InvalidInput
import app.billing5.MissingBarcode
import app.billing5.Rejected
import app.bills.validation.IsArticleValidForBillUseCase
import app.events.EventSink
import app.flow.successResultOrNull
import app.provider.articles.Article.ArticleId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import remote.RemoteDataSource
import sk.aldatra.kit.mode.payment.PaymentRoute

/**
 * Adds catalog articles to the bill, backed by [ArticleRepository] and [BillItemAdder].
 *
 * @param scope Scope from which navigation events are launched.
 *
 * @see BillItemAdder
 */
class CatalogVmDelegateImpl(
    private val scope: CoroutineScope,
    private val articlesRepository: ArticleRepository,
    private val billUseCase: BillItemAdder,
    private val billManager: RemoteDataSource,
    private val navigationManager: EventSink,
) {

    /**
     * Built on first use and tagged "CatalogVmDelegate". It is called with a lambda that builds
     * the event to record.
     */
    private val logSink by lazy { logging.LogEventHandler("CatalogVmDelegate") }

    /**
     * Read inside the launched navigation blocks, so the value that counts is the one set when the
     * block runs, not when addArticleToBill was called.
     */
    var checkoutFlag = false

    /**
     * Adds the article [articleId] to [billId] and navigates to checkout on success, or to price
     * input when the article's price is missing; other failures are logged.
     */
    suspend fun addArticleToBill(billId: String, articleId: ArticleId) {
        // When this yields null, the let block is skipped, so nothing is added to the bill and no
        // navigation happens. The lambda only records why the lookup failed.
        articlesRepository.getArticleById(articleId.value).successResultOrNull {
            logSink {
                logging.LogEvent.ThrowableEvent.ErrorThrowableEvent("No article for id: $articleId was found: $it")
            }
        }?.let {
            when (val result = billUseCase.addArticle(article = it, billId = billId)) {
                is MissingBarcode,
                Rejected,
                Aborted,
                is Failed -> {
                    // These outcomes end with a log entry only. The user is not sent anywhere.
                    logSink {
                        logging.LogEvent.MessageEvent.ErrorMessageEvent("Failed to add article, $result")
                    }
                }

                is InvalidInput -> {
                    // Of the validation failures, only a missing price leads to another screen,
                    // where the price can be entered. All the others are logged with the article
                    // ID.
                    when (val validationResult = result.validationResult) {
                        is IsArticleValidForBillUseCase.ValidationResult.Failure.MissingPrice -> {
                            // The route's bill ID comes from the current access token, not from
                            // the billId argument.
                            val accessToken =
                                billManager.getAccessToken()
                            if (accessToken != null) {
                                // Emitting in a separate coroutine lets addArticleToBill return
                                // without waiting for the navigation event to be delivered.
                                scope.launch {
                                    navigationManager.emitBlock(
                                        PaymentRoute.PriceInput(
                                            articleId = validationResult.articleId,
                                            billId = Bill.BillId(accessToken),
                                            allowMultipleBillItems = checkoutFlag
                                        )
                                    )
                                }
                            }
                        }

                        is IsArticleValidForBillUseCase.ValidationResult.Failure.MissingQuantity -> {
                            // From here to the end of the when, each failure writes its own
                            // message naming the article and does nothing else.
                            logSink {
                                logging.LogEvent.MessageEvent.ErrorMessageEvent("Failed to add article, missing quantity. Article id: ${validationResult.articleId}")
                            }
                        }

                        is IsArticleValidForBillUseCase.ValidationResult.Failure.MaxQuantityExceededForArticle -> {
                            logSink {
                                logging.LogEvent.MessageEvent.ErrorMessageEvent("Failed to add article, max quantity exceeded. Article id: ${validationResult.articleId}")
                            }
                        }

                        is IsArticleValidForBillUseCase.ValidationResult.Failure.MissingSerialNumber -> {
                            logSink {
                                logging.LogEvent.MessageEvent.ErrorMessageEvent("Failed to add article, missing serial number. Article id: ${validationResult.articleId}")
                            }
                        }

                        is IsArticleValidForBillUseCase.ValidationResult.Failure.InvalidQuantityForArticleWithSerialNumber -> {
                            logSink {
                                logging.LogEvent.MessageEvent.ErrorMessageEvent("Failed to add article, invalid quantity for article with serial number. Article id: ${validationResult.articleId}")
                            }
                        }

                        is IsArticleValidForBillUseCase.ValidationResult.Failure.VatIndexSelectionRequired -> {
                            logSink {
                                logging.LogEvent.MessageEvent.ErrorMessageEvent("Failed to add article, vat index confirmation required. Article id: ${validationResult.articleId}")
                            }
                        }

                    }
                }

                is AddResult.Success -> {
                    // Only a successful add opens checkout.
                    navigateToCheckout()
                }
            }
        }
    }

    /**
     * Navigates to the checkout screen when a bill id is available.
     * Launches on [scope].
     */
    private fun navigateToCheckout() {
        // The token is read at call time. When it is null, no checkout event is emitted.
        val billId = billManager.getAccessToken()
        if (billId != null) {
            scope.launch {
                // Checkout opened from here always has quantityControlsEnabled set to true. Only
                // allowMultipleBillItems varies, through checkoutFlag.
                navigationManager.emitBlock(
                    PaymentRoute.Checkout(
                        billId = Bill.BillId(billId),
                        quantityControlsEnabled = true,
                        allowMultipleBillItems = checkoutFlag
                    )
                )
            }
        }
    }
}
