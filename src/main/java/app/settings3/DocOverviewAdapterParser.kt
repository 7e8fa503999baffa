/*
 * Exposes DocOverviewOption.Lookup.fromValue as a parser from stored text, typed as Any.
 */
package app.settings3

import config.Setting.DocOverview.DocOverviewOption

val DocOverviewAdapterParser: (value: String) -> Any = DocOverviewOption.Lookup::fromValue
