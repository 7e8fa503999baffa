/*
 * Exposes DistributionItemQtyOption.Lookup.fromValue as a parser from stored text, typed as Any.
 */
package app.settings3

import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption

val DistributionItemQtyAdapterParser: (value: String) -> Any = DistributionItemQtyOption.Lookup::fromValue
