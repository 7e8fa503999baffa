/*
 * Parses stored text into a DocOverviewOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.DocOverview.DocOverviewOption

val DocOverviewFlowParser: (value: String) -> Any = DocOverviewOption.Lookup::fromValue
