/*
 * Holds the MaxQuantityValidator that IsArticleValidForBillUseCase reads through limits.
 */
package app.bills.validation

class ArticleLimits(
  val limits: MaxQuantityValidator
)
