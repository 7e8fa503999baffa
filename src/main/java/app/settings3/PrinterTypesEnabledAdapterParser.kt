/*
 * Exposes Setting.PrinterTypesEnabled.parseSet as a parser from stored text into a set, typed as
 * Any.
 */
package app.settings3

import config.Setting

val PrinterTypesEnabledAdapterParser: (value: String) -> Any = Setting.PrinterTypesEnabled::parseSet
