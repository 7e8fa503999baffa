/*
 * Parses stored text into a LoggingLevelOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.LoggingLevel.LoggingLevelOption

val LoggingLevelFlowParser: (value: String) -> Any = LoggingLevelOption.Lookup::fromValue
