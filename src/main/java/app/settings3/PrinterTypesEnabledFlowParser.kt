/*
 * Parses stored text into a set through Setting.PrinterTypesEnabled.parseSet.
 */
package app.settings3

import config.Setting

val PrinterTypesEnabledFlowParser: (value: String) -> Any = Setting.PrinterTypesEnabled::parseSet
