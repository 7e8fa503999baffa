/*
 * Parses stored text into a KioskPaymentModeOption using its Lookup.fromValue function.
 */
package app.settings3

import config.Setting.KioskPaymentMode.KioskPaymentModeOption

val KioskPaymentModeFlowParser: (value: String) -> Any = KioskPaymentModeOption.Lookup::fromValue
