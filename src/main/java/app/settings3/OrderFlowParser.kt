/*
 * Parses stored text into an OrderOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.Order.OrderOption

val OrderFlowParser: (value: String) -> Any = OrderOption.Lookup::fromValue
