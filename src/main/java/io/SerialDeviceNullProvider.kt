/*
 * Each call of this lambda builds a new warning event for a null serial device, with no throwable
 * attached.
 */
package io

import logging.LogEvent

internal val SerialDeviceNullProvider =
    { LogEvent.ThrowableEvent.WarningThrowableEvent("Serial device is null", null) }
