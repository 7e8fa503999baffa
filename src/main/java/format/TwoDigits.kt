package format

/**
 * A day or month number with a leading zero below 10, as the log file names (yyyy-MM-dd) use it.
 */
fun twoDigits(value: Int): String = value.toString().padStart(2, '0')
