/*
 * Defines the closed set of events the article screen can emit as one sealed hierarchy, so a when
 * over ArticleEvent or ConfirmableArticleEvent can be exhaustive with no else branch. Cases
 * without data are singleton objects. Cases with data are plain classes whose hand-written equals,
 * hashCode and toString give them value semantics like a data class. The ConfirmableArticleEvent
 * branch groups the locator, weight, price and quantity events, and several sibling classes in
 * this package also implement it directly. Every field is a val, so an event cannot change after
 * it has been sent and compared.
 */
package app.articles.events

import app.catalog2.CatalogItem
import app.provider.articles.Article
import ordersale.result.ArticleSelectResult

/**
 * Because this interface is sealed, every direct implementation must be declared in this package
 * and module, and adding one forces every exhaustive when over ArticleEvent to handle it.
 */
public sealed interface ArticleEvent {
    /**
     * Two clicks are equal exactly when their items are equal by CatalogItem.equals, so the item's
     * own equality decides whether repeated clicks compare equal.
     */
    public class ArticleClicked(public val article: CatalogItem) : ArticleEvent {
        override fun toString(): String {
            return "ArticleClicked(article=" + article + ")"
        }

        /**
         * Hashes the single field alone, which keeps hashCode consistent with equals comparing
         * only article.
         */
        override fun hashCode(): Int {
            return article.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            // The identity check is only a shortcut. The type check rejects null and every other
            // event, including an ArticleLongClicked that carries the same item.
            if (this === other) {
                return true
            }
            if (other !is ArticleClicked) {
                return false
            }
            if (article != other.article) {
                return false
            }
            return true
        }
    }

    /**
     * Has the same shape as ArticleClicked but is a distinct type, so a click and a long click on
     * the same item never compare equal.
     */
    public class ArticleLongClicked(public val article: CatalogItem) : ArticleEvent {
        override fun toString(): String {
            return "ArticleLongClicked(article=" + article + ")"
        }

        override fun hashCode(): Int {
            return article.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ArticleLongClicked) {
                return false
            }
            if (article != other.article) {
                return false
            }
            return true
        }
    }

    /**
     * As a singleton, equals reduces to a type test that only this instance passes, and hashCode
     * returns a fixed constant, so the hash is the same on every run.
     */
    public object Checkout : ArticleEvent {
        override fun toString(): String {
            return "Checkout"
        }

        override fun hashCode(): Int {
            return 1612583617
        }

        override fun equals(other: Any?): Boolean {
            return other is Checkout
        }
    }

    public object ConfirmInvoiceCustomerData : ArticleEvent {
        override fun toString(): String {
            return "ConfirmInvoiceCustomerData"
        }

        override fun hashCode(): Int {
            return -2062129584
        }

        override fun equals(other: Any?): Boolean {
            return other is ConfirmInvoiceCustomerData
        }
    }

    /**
     * Sub-branch for confirm, cancel, select and input events. Besides the nested groups,
     * CancelArticle, ConfirmArticle, ConfirmArticleWithDocument, SelectArticle and
     * SelectArticleWithQuantity implement it from their own files, which Kotlin allows only
     * because they share this package and module.
     */
    public sealed interface ConfirmableArticleEvent : ArticleEvent {
        /**
         * Has exactly two cases: LocatorCancel, or LocatorConfirm carrying the entered number.
         */
        public sealed interface LocatorConfirmEvent : ConfirmableArticleEvent {
            public object LocatorCancel : LocatorConfirmEvent {
                /**
                 * Prints just Cancel, the same text as PriceCancel and QuantityCancel. A log line
                 * alone therefore does not show which group it came from, but equality still tells
                 * them apart because each equals tests its own type.
                 */
                override fun toString(): String {
                    return "Cancel"
                }

                override fun hashCode(): Int {
                    return -1218125506
                }

                override fun equals(other: Any?): Boolean {
                    return other is LocatorCancel
                }
            }

            /**
             * locatorNumber is kept as the raw string, and equality is plain string equality, so
             * "007" and "7" are different events.
             */
            public class LocatorConfirm(public val locatorNumber: String) : LocatorConfirmEvent {
                override fun toString(): String {
                    return "Confirm(locatorNumber=" + locatorNumber + ")"
                }

                override fun hashCode(): Int {
                    return locatorNumber.hashCode()
                }

                override fun equals(other: Any?): Boolean {
                    if (this === other) {
                        return true
                    }
                    if (other !is LocatorConfirm) {
                        return false
                    }
                    if (locatorNumber != other.locatorNumber) {
                        return false
                    }
                    return true
                }
            }
        }

        /**
         * Has a confirm case and a manual-input case but no cancel object, unlike the locator,
         * price and quantity groups.
         */
        public sealed interface WeightEvent : ConfirmableArticleEvent {
            public class WeightConfirm(
                public val weight: Double,
                public val articleId: Article.ArticleId
            ) : WeightEvent {
                override fun toString(): String {
                    return "Confirm(articleId=" + articleId + ", weight=" + weight + ")"
                }

                override fun hashCode(): Int {
                    // Combines the two field hashes as 31 * a + b in wrapping Int arithmetic; for
                    // example, an id hash of 2 and a weight hash of 5 give 67. Double.hashCode
                    // hashes the bit pattern, which matches the compareTo test in equals.
                    return articleId.hashCode() * 31 + weight.hashCode()
                }

                override fun equals(other: Any?): Boolean {
                    if (this === other) {
                        return true
                    }
                    if (other !is WeightConfirm) {
                        return false
                    }
                    if (articleId != other.articleId) {
                        return false
                    }
                    // Uses compareTo instead of == on the Double, so NaN equals NaN and 0.0 does
                    // not equal -0.0. This keeps equal objects at equal hashes; 2.5 against 2.5
                    // compares to 0 and matches.
                    return weight.compareTo(other.weight) == 0
                }
            }

            /**
             * Carries only the article id, so two requests for the same article are equal.
             */
            public class ManualInputRequested(public val articleId: Article.ArticleId) : WeightEvent {
                override fun toString(): String {
                    return "ManualInputRequested(articleId=" + articleId + ")"
                }

                override fun hashCode(): Int {
                    return articleId.hashCode()
                }

                override fun equals(other: Any?): Boolean {
                    if (this === other) {
                        return true
                    }
                    if (other !is ManualInputRequested) {
                        return false
                    }
                    if (articleId != other.articleId) {
                        return false
                    }
                    return true
                }
            }
        }

        public sealed interface PriceEvent : ConfirmableArticleEvent {
            public object PriceCancel : PriceEvent {
                override fun toString(): String {
                    return "Cancel"
                }

                override fun hashCode(): Int {
                    return 78266354
                }

                override fun equals(other: Any?): Boolean {
                    return other is PriceCancel
                }
            }

            /**
             * Carries a price and an article id. Equality and hashing follow the same rules as
             * WeightConfirm, with price in place of weight, and toString also begins with Confirm.
             */
            public class NortaDor(
                public val price: Double,
                public val articleId: Article.ArticleId
            ) : PriceEvent {
                override fun toString(): String {
                    return "Confirm(articleId=" + articleId + ", price=" + price + ")"
                }

                override fun hashCode(): Int {
                    return articleId.hashCode() * 31 + price.hashCode()
                }

                override fun equals(other: Any?): Boolean {
                    if (this === other) {
                        return true
                    }
                    if (other !is NortaDor) {
                        return false
                    }
                    if (articleId != other.articleId) {
                        return false
                    }
                    return price.compareTo(other.price) == 0
                }
            }
        }

        public sealed interface QuantityEvent : ConfirmableArticleEvent {
            public object QuantityCancel : QuantityEvent {
                override fun toString(): String {
                    return "Cancel"
                }

                override fun hashCode(): Int {
                    return 168544958
                }

                override fun equals(other: Any?): Boolean {
                    return other is QuantityCancel
                }
            }

            /**
             * quantity is a Double, so fractional amounts such as 0.5 can be represented. Equality
             * uses compareTo just as WeightConfirm does, so 1.0 and 1.0 match while 1.0 and 1.5 do
             * not.
             */
            public class QuantityConfirm(
                public val quantity: Double,
                public val articleId: Article.ArticleId
            ) : QuantityEvent {
                override fun toString(): String {
                    return "Confirm(articleId=" + articleId + ", quantity=" + quantity + ")"
                }

                override fun hashCode(): Int {
                    return articleId.hashCode() * 31 + quantity.hashCode()
                }

                override fun equals(other: Any?): Boolean {
                    if (this === other) {
                        return true
                    }
                    if (other !is QuantityConfirm) {
                        return false
                    }
                    if (articleId != other.articleId) {
                        return false
                    }
                    return quantity.compareTo(other.quantity) == 0
                }
            }
        }
    }

    /**
     * Singleton with no data; it follows the same type-test equals and fixed-hash pattern as
     * Checkout.
     */
    public object KeyboardResetDone : ArticleEvent {
        override fun toString(): String {
            return "KeyboardResetDone"
        }

        override fun hashCode(): Int {
            return 1978649135
        }

        override fun equals(other: Any?): Boolean {
            return other is KeyboardResetDone
        }
    }

    /**
     * input may be null. A null input hashes to 0, two null inputs are equal, and null never
     * equals any non-null string.
     */
    public class MarkingConfirmInput(public val input: String?) : ArticleEvent {
        override fun toString(): String {
            return "MarkingConfirmInput(input=" + input + ")"
        }

        override fun hashCode(): Int {
            return input?.hashCode() ?: 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is MarkingConfirmInput) {
                return false
            }
            if (input != other.input) {
                return false
            }
            return true
        }
    }

    /**
     * Handles null the same way as MarkingConfirmInput. The three Marking events differ only by
     * type, so the same input in two of them never makes the events equal.
     */
    public class MarkingInputChange(public val input: String?) : ArticleEvent {
        override fun toString(): String {
            return "MarkingInputChange(input=" + input + ")"
        }

        override fun hashCode(): Int {
            return input?.hashCode() ?: 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is MarkingInputChange) {
                return false
            }
            if (input != other.input) {
                return false
            }
            return true
        }
    }

    public class MarkingPayInput(public val input: String?) : ArticleEvent {
        override fun toString(): String {
            return "MarkingPayInput(input=" + input + ")"
        }

        override fun hashCode(): Int {
            return input?.hashCode() ?: 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is MarkingPayInput) {
                return false
            }
            if (input != other.input) {
                return false
            }
            return true
        }
    }

    /**
     * Carries no data; ScanArticle and SearchArticle are separate singletons and never equal each
     * other.
     */
    public object ScanArticle : ArticleEvent {
        override fun toString(): String {
            return "ScanArticle"
        }

        override fun hashCode(): Int {
            return 1365691486
        }

        override fun equals(other: Any?): Boolean {
            return other is ScanArticle
        }
    }

    public object SearchArticle : ArticleEvent {
        override fun toString(): String {
            return "SearchArticle"
        }

        override fun hashCode(): Int {
            return -1675279981
        }

        override fun equals(other: Any?): Boolean {
            return other is SearchArticle
        }
    }

    /**
     * Equality and hashing delegate entirely to ArticleSelectResult, so two results compare equal
     * only as far as that type's equals allows.
     */
    public class SearchArticleResult(public val result: ArticleSelectResult) : ArticleEvent {
        override fun toString(): String {
            return "SearchArticleResult(result=" + result + ")"
        }

        override fun hashCode(): Int {
            return result.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SearchArticleResult) {
                return false
            }
            if (result != other.result) {
                return false
            }
            return true
        }
    }

    /**
     * Carries no value, so the event itself does not say which mode results.
     */
    public object ToggleReturnMode : ArticleEvent {
        override fun toString(): String {
            return "ToggleReturnMode"
        }

        override fun hashCode(): Int {
            return 263023586
        }

        override fun equals(other: Any?): Boolean {
            return other is ToggleReturnMode
        }
    }
}
