/*
 * Writes log events of warning level and above as JSON lines into a daily log file and prunes old
 * files. log() builds a FileLogItem in a coroutine and emits it into a shared flow. A collector
 * started in init takes each item on the writer's IO dispatcher. It skips the item when today's
 * file is over the size cap, trims the log directory to the retention count, then appends the
 * encoded item. Append failures are reported through the writer's state rather than thrown.
 */
package filelog

import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import logging.LogEvent
import logging.LogHandler
import logging.LogQuantity

class FileLogger(
    private val ioCoroutineScope: CoroutineScope,
    private val fileSolver: LogWriter
) : LogHandler {

    /**
     * Handoff from log() to the collector launched in init; items only arrive once that collector
     * is subscribed.
     */
    private val logItemFlow: MutableSharedFlow<FileLogItem> = MutableSharedFlow()

    init {
        logItemFlow.buffer()
            .onEach { logItem ->
                withContext(fileSolver.ioDispatcher) {
                    val todayLogFile = fileSolver.getTodaysLogFile()
                    // Once today's file passes maxFileBytes, the item is dropped and state reports
                    // Success, so the file stops growing until the next day's file.
                    if (todayLogFile.length() > fileSolver.maxFileBytes) {
                        fileSolver.state.value = Success
                        return@withContext
                    }
                    fileSolver.state.value = AppendResult.Pending
                    // Pruning runs only when the directory holds more entries than retentionDays.
                    if ((fileSolver.filesLogDir().listFiles()?.size ?: 0) > fileSolver.retentionDays) {
                        fileSolver.filesLogDir().listFiles().orEmpty().toList().map {
                            val logFileDate = try {
                                // Groups 1 to 3 of the name are read as year, month and day. A
                                // non-matching name, or an invalid date that makes LocalDate
                                // throw, yields a null date.
                                LOG_FILE_NAME_PATTERN.find(it.name).let { matchResult ->
                                    matchResult?.let { result ->
                                        LocalDate(result.groupValues[1].toInt(), result.groupValues[2].toInt(), result.groupValues[3].toInt())
                                    }
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                null
                            }
                            logFileDate to it
                        }
                            .sortedWith(ByLogDateComparator().reversed())
                            .drop(fileSolver.retentionDays)
                            .forEach {
                                try {
                                    it.second.delete()
                                } catch (e: SecurityException) {
                                    // do nothing
                                }
                            }
                    }
                    val file = fileSolver.getTodaysLogFile()
                    val itemJsonStr = fileSolver.json.encodeToString(FileLogItem.serializer(), logItem)
                    try {
                        // Each entry is written as "json," on its own line, so the file is a
                        // comma-terminated sequence that getFiles later wraps into a JSON array.
                        if (file.length() > 0)
                            file.appendText("\n")
                        file.appendText(itemJsonStr)
                        file.appendText(",")
                    } catch (e: Throwable) {
                        fileSolver.state.value = FailedToAppendLog(e)
                    }
                }
            }
            .launchIn(ioCoroutineScope)
    }

    override fun log(tag: String, event: LogEvent) {
        // Events whose level compares above WarningQuantity are ignored.
        if (event.level > LogQuantity.WarningQuantity) return
        ioCoroutineScope.launch {
            val item = FileLogItem(
                timestamp = Clock.System.now(),
                logQuantity = event.level,
                tag = tag,
                message = when (event) {
                    is LogEvent.MessageEvent -> event.message
                    is LogEvent.ThrowableEvent -> event.message + " [" + event.throwable?.message + "]"
                },
                stackTrace = if (event is LogEvent.ThrowableEvent) {
                    event.throwable?.let {
                        val stringWriter = StringWriter()
                        val printWriter = PrintWriter(stringWriter)
                        it.printStackTrace(printWriter)
                        printWriter.flush()
                        // Only the first two lines of the printed trace, the exception line and
                        // top frame, are kept, joined with ";" to stay on one JSON line.
                        stringWriter.toString().split("\r\n", "\n", "\r").take(2).let { stack ->
                            if (stack.isNotEmpty()) {
                                stack.joinToString(";")
                            } else {
                                null
                            }
                        }
                    }
                } else null
            )
            logItemFlow.emit(item)
        }
    }
}
