/*
 * Parses stored text into a MobileWaiterOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.MobileWaiter.MobileWaiterOption

val LorreRelFlowParser: (value: String) -> Any = MobileWaiterOption.Lookup::fromValue
