/*
 * Exposes PrintDocumentOption.Lookup.fromValue as a parser from stored text, typed as Any.
 */
package app.settings3

import config.Setting.PrintDocument.PrintDocumentOption

val PrintDocumentAdapterParser: (value: String) -> Any = PrintDocumentOption.Lookup::fromValue
