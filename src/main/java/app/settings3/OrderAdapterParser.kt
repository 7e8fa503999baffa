/*
 * Exposes OrderOption.Lookup.fromValue as a parser from stored text, typed as Any.
 */
package app.settings3

import config.Setting.Order.OrderOption

val OrderAdapterParser: (value: String) -> Any = OrderOption.Lookup::fromValue
