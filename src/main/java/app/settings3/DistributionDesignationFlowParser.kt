/*
 * Parses stored text into a DistributionDesignationOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.DistributionDesignation.DistributionDesignationOption

val DistributionDesignationFlowParser: (value: String) -> Any = DistributionDesignationOption.Lookup::fromValue
