package app.bill

/** The load status of a bill fetched for use on this device: the bill-level name of [LoadState]. */
typealias BillLoadStatus = LoadState
