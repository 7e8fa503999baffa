/*
 * Exposes DistributionDesignationOption.Lookup.fromValue as a parser from stored text, typed as
 * Any.
 */
package app.settings3

import config.Setting.DistributionDesignation.DistributionDesignationOption

val DistributionDesignationAdapterParser: (value: String) -> Any = DistributionDesignationOption.Lookup::fromValue
