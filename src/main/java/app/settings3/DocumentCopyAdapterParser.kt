/*
 * Exposes DocumentCopyOption.Lookup.fromValue as a parser from stored text, typed as Any.
 */
package app.settings3

import config.Setting.DocumentCopy.DocumentCopyOption

val DocumentCopyAdapterParser: (value: String) -> Any = DocumentCopyOption.Lookup::fromValue
