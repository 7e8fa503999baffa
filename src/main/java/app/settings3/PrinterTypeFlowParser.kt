/*
 * Parses stored text into a PrinterTypeOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.PrinterType.PrinterTypeOption

val PrinterTypeFlowParser: (value: String) -> Any = PrinterTypeOption.Lookup::fromValue
