/*
 * Exposes LoginPriorityOption.Lookup.fromValue as a parser from stored text, typed as Any.
 */
package app.settings3

import config.Setting.LoginPriority.LoginPriorityOption

val LoginPriorityAdapterParser: (value: String) -> Any = LoginPriorityOption.Lookup::fromValue
