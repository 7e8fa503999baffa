/*
 * Decides whether one discount may apply to one bill item and returns a sealed result for callers
 * to branch on. validate first rejects netto items and negative quantities. It then checks
 * percentages against a fixed range and value discounts against the item's total, and logs each
 * outcome of those checks.
 */
package app.bills.discount

import app.bill.BillItem
import app.discount.Discount
import app.flow.NumberUtils
import logging.LogEvent
import logging.LogEventHandler
import validation.ArticleError

class ItemDiscountValidationUseCase {
    internal val tag: Lazy<(() -> LogEvent) -> Unit> = lazy { LogEventHandler("IsItemDiscountValidUseCase") }

    fun validate(discount: Discount, billItem: BillItem): ItemDiscountValidationResult {
        // These two early rejections are returned without being logged.
        if (billItem.isNetto) return ItemDiscountValidationResult.ItemDiscountInvalid(ArticleError.NettoArticle)
        if (NumberUtils.isNegative(billItem.quantity)) return ItemDiscountValidationResult.ItemDiscountInvalid(ArticleError.ReturnedItem)

        val result = when (discount) {
            is Discount.Percentage -> when {
                // The range is inclusive at both ends: 0.01 and 100.0 pass, while 0.0 and 100.5
                // fail with OutOfRange.
                discount.percent !in 0.01..100.0 -> ItemDiscountValidationResult.ItemDiscountInvalid(ArticleError.OutOfRange)
                else -> ItemDiscountValidationResult.ItemDiscountValid
            }

            is Discount.Valuable -> when {
                !NumberUtils.isPositive(discount.value) -> ItemDiscountValidationResult.ItemDiscountInvalid(ArticleError.NotGreaterThanZero)
                // A value discount passes when NumberUtils.approxGreaterOrEqual accepts totalSum
                // against it. For example, a 20.00 discount on a 15.00 item fails with
                // GreaterThanPrice.
                NumberUtils.approxGreaterOrEqual(billItem.totalSum, discount.value) -> ItemDiscountValidationResult.ItemDiscountValid
                else -> ItemDiscountValidationResult.ItemDiscountInvalid(ArticleError.GreaterThanPrice)
            }
        }

        // Reading tag.value here creates the logger on the first validation that gets past the
        // early returns.
        when (result) {
            is ItemDiscountValidationResult.ItemDiscountInvalid -> {
                tag.value.invoke {
                    LogEvent.ThrowableEvent.WarningThrowableEvent(message = "Invalid discount: $discount, reason: $result", throwable = null)
                }
            }

            is ItemDiscountValidationResult.ItemDiscountValid -> {
                tag.value.invoke {LogEvent.MessageEvent.WarningMessageEvent(message = "Valid discount: $discount, articleId: ${billItem.articleId}")
                }
            }
        }

        return result
    }

    /**
     * Valid prints as "Valid" and Invalid as "Invalid(error=...)". That text is what follows
     * "reason:" in the warning log.
     */
    sealed interface ItemDiscountValidationResult {
        data object ItemDiscountValid : ItemDiscountValidationResult {
            override fun toString(): String = "Valid"
        }

        data class ItemDiscountInvalid(val error: ArticleError) : ItemDiscountValidationResult {
            override fun toString(): String = "Invalid(error=$error)"
        }
    }
}
