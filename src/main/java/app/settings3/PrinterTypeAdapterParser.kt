/*
 * Exposes PrinterTypeOption.Lookup.fromValue as a parser from stored text, typed as Any.
 */
package app.settings3

import config.Setting.PrinterType.PrinterTypeOption

val PrinterTypeAdapterParser: (value: String) -> Any = PrinterTypeOption.Lookup::fromValue
