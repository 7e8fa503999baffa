/*
 * Parses stored text into a DistributionItemQtyOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.DistributionItemQtyCorrection.DistributionItemQtyOption

val DistributionItemQtyFlowParser: (value: String) -> Any = DistributionItemQtyOption.Lookup::fromValue
