/*
 * Exposes LoggingLevelOption.Lookup.fromValue as a parser from stored text, typed as Any.
 */
package app.settings3

import config.Setting.LoggingLevel.LoggingLevelOption

val LoggingLevelAdapterParser: (value: String) -> Any = LoggingLevelOption.Lookup::fromValue
