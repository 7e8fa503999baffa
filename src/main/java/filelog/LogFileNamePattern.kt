package filelog

/**
 * The name of a daily log file (LogWriter.getTodaysLogFile): year, month and day as groups 1 to 3.
 */
internal val LOG_FILE_NAME_PATTERN = Regex("""^(\d{4})-(\d{2})-(\d{2})\.log$""")
