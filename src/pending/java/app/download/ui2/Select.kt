package app.download.ui2

import app.account.AccountLevel

/**
 * Sealed subtype declared outside the interface; it carries the chosen account level.
 */
data class Select(val vatType: AccountLevel) : OrderSaleAction
