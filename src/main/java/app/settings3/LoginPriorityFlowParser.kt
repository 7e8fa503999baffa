/*
 * Parses stored text into a LoginPriorityOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.LoginPriority.LoginPriorityOption

val LoginPriorityFlowParser: (value: String) -> Any = LoginPriorityOption.Lookup::fromValue
