/*
 * Parses stored text into a DocumentCopyOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.DocumentCopy.DocumentCopyOption

val DocumentCopyFlowParser: (value: String) -> Any = DocumentCopyOption.Lookup::fromValue
