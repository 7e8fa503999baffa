package app.settings3

import config.Setting.MobileWaiter.MobileWaiterOption

/**
 * Same lookup as LorreRelFlowParser, so both read stored text identically.
 */
val LorreRelAdapterParser: (value: String) -> Any = MobileWaiterOption.Lookup::fromValue
