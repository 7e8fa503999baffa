/*
 * Decides whether an article, with an optional quantity, price, serial number and chosen VAT
 * group, may go on a bill, and returns the first failure found. The checks run in a fixed order:
 * price, serial-number quantity and presence, quantity limits from the MaxQuantityValidator held
 * in ArticleLimits, then the secondary VAT rule read from SettingsStore. The internal
 * MaxQuantityExceeded and ValidArticle classes carry the quantity outcome between the two when
 * blocks. Every result carries the article id.
 */
package app.bills.validation

import config.Setting.SecondaryVatMode.SecondaryVatOption

import app.flow.NumberUtils
import app.provider.articles.Article
import app.provider.articles.Article.ArticleId
import app.settings4.SettingsStore
import kotlinx.coroutines.flow.first
import vat.VatGroup.VatGroupIndex
import kotlin.math.absoluteValue

/**
 * Checks whether an article can be added to a bill.
 */
class IsArticleValidForBillUseCase(
    private val limits: ArticleLimits,
    private val settings: SettingsStore,
) {

    /**
     * Suspends because the VAT step reads the first value of settings flows. Each check returns at
     * once, so later checks never run after a failure.
     */
    suspend operator fun invoke(
        article: Article,
        quantity: Double?,
        priceInclVat: Double?,
        serialNumber: String?,
        selectedVatGroupIndex: VatGroupIndex?,
    ): ValidationResult {
        val articleId = article.id

        // When no price is specified, we must validate that article has a price:
        if (priceInclVat == null) {
            // Only the first price counts. A zero price passes only if it is marked netto, and an
            // article with no prices always fails.
            val firstArticlePrice = article.prices.firstOrNull()
            val validPrice = firstArticlePrice != null
                    && (!NumberUtils.approxEquals(firstArticlePrice.priceInclVat, 0.0)
                    || firstArticlePrice.isNetto)

            if (validPrice.not()) {
                return ValidationResult.Failure.MissingPrice(articleId)
            }
        }

        // Serialized articles accept only the unit quantity or a package quantity and need a serial number.
        if (article.serialNumberRequired) {
            // A null quantity skips this set check. It then fails as MissingSerialNumber or,
            // later, as MissingQuantity.
            if (quantity != null) {
                val unit = article.measureUnit
                // Allowed quantities are the base quantity plus each barcode package quantity
                // scaled by it. For example, base 1.0 with packages 6 and 12 gives {1.0, 6.0,
                // 12.0}, so -6.0 passes through absoluteValue while 4.0 fails; the match uses
                // exact Double equality.
                val quantities = buildSet {
                    add(unit.baseQuantity)
                    addAll(
                        article.barcodes
                            .mapNotNull { it.packageQuantity?.toDouble() }
                            .map { it * unit.baseQuantity }
                    )
                }
                if (quantities.contains(quantity.absoluteValue).not())
                    return ValidationResult.Failure.InvalidQuantityForArticleWithSerialNumber(
                        articleId
                    )
            }
            if (serialNumber == null) {
                return ValidationResult.Failure.MissingSerialNumber(articleId)
            }
        }

        // Null and exactly 0.0 both count as no quantity. Any other value is checked against
        // maxSaleQuantity and the settings scale.
        val validQuantity =
            if (quantity != null && quantity != 0.0) {
                when (val res = limits.limits.validate(quantity, article.maxSaleQuantity)) {
                    is MaxQuantityValidator.ValidationResult.MaxQuantityExceeded ->
                        MaxQuantityExceeded(res.maxAllowedQuantity)

                    MaxQuantityValidator.ValidationResult.Valid -> ValidArticle(articleId)
                }
            } else NoQuantity

        when (validQuantity) {
            is MaxQuantityExceeded -> return ValidationResult.Failure.MaxQuantityExceededForArticle(
                maxAllowedQuantity = validQuantity.maxAllowedQuantity,
                articleId = articleId,
            )

            NoQuantity -> return ValidationResult.Failure.MissingQuantity(articleId)
            is ValidArticle -> Unit
        }

        // Applies only when the article has a secondary VAT index, the caller chose none, and
        // observeTags first emits true.
        if (article.vatGroupSecondaryIndex != null && selectedVatGroupIndex == null) {
            val settingsEnabled =
                settings.observeTags()
                    .first() == true
            if (settingsEnabled) {
                // If the first emitted option matches neither branch, the method falls through to
                // the final Valid.
                val logLevel = settings.observeLogLevel().first()
                // APPLY_ON_BILL accepts the article as is, while APPLY_ON_ITEM requires a VAT
                // group to be selected.
                when (logLevel) {
                    SecondaryVatOption.APPLY_ON_BILL -> return ValidationResult.Valid(article.id)
                    SecondaryVatOption.APPLY_ON_ITEM -> return ValidationResult.Failure.VatIndexSelectionRequired(
                        article.id
                    )
                }
            }
        }

        return ValidationResult.Valid(articleId)
    }

    /**
     * Failure groups the cases that block adding the article.
     */
    sealed interface ValidationResult {
        data class Valid(override val articleId: ArticleId) : ValidationResult

        sealed interface Failure : ValidationResult {

            data class MissingPrice(override val articleId: ArticleId) : Failure

            data class MaxQuantityExceededForArticle(
                override val articleId: ArticleId,
                val maxAllowedQuantity: Double,
            ) : Failure {
                /**
                 * The string form uses the name MaxQuantityExceeded rather than the class name.
                 */
                override fun toString(): String =
                    "MaxQuantityExceeded(articleId=$articleId, maxAllowedQuantity=$maxAllowedQuantity)"
            }

            data class MissingQuantity(override val articleId: ArticleId) : Failure

            data class MissingSerialNumber(override val articleId: ArticleId) : Failure
            data class InvalidQuantityForArticleWithSerialNumber(override val articleId: ArticleId) :
                Failure

            data class VatIndexSelectionRequired(override val articleId: ArticleId) : Failure
        }

        val articleId: ArticleId
    }
}
