/*
 * Defines the errors an article validation can report as singletons of a sealed interface, so a
 * when over ArticleError can be exhaustive; each toString returns the object's own name.
 */
package validation

import common.model.ValidationError

sealed interface ArticleError : ValidationError {

    data object NotGreaterThanZero : ArticleError {
        override fun toString(): String = "NotGreaterThanZero"
    }

    data object OutOfRange : ArticleError {
        override fun toString(): String = "OutOfRange"
    }

    data object NettoArticle : ArticleError {
        override fun toString(): String = "NettoArticle"
    }

    data object GreaterThanPrice : ArticleError {
        override fun toString(): String = "GreaterThanPrice"
    }

    data object ReturnedItem : ArticleError {
        override fun toString(): String = "ReturnedItem"
    }
}
