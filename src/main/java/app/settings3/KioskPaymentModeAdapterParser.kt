/*
 * Exposes KioskPaymentModeOption.Lookup.fromValue as a parser from stored text, typed as Any.
 */
package app.settings3

import config.Setting.KioskPaymentMode.KioskPaymentModeOption

val KioskPaymentModeAdapterParser: (value: String) -> Any = KioskPaymentModeOption.Lookup::fromValue
