/*
 * Parses stored text into a SaleScreenOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.SaleScreenDefault.SaleScreenOption

val SaleScreenFlowParser: (value: String) -> Any = SaleScreenOption.Lookup::fromValue
