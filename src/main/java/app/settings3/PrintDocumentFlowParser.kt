/*
 * Parses stored text into a PrintDocumentOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.PrintDocument.PrintDocumentOption

val PrintDocumentFlowParser: (value: String) -> Any = PrintDocumentOption.Lookup::fromValue
