/*
 * Event choosing a VAT type given as an account level.
 */
package app.articles.events

import app.account.AccountLevel

data class SelectVatType(val vatType: AccountLevel) : ArticleEvent.ConfirmableArticleEvent {

    override fun toString(): String = "Select(vatType=$vatType)"
}
