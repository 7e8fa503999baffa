/*
 * Lists entries under filesDir/Log/<today as yyyy-MM-dd>/dsp, using the default time zone. A
 * missing directory gives an empty list.
 */
package filelog

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

suspend fun LogWriter.getQexSdkFiles(): List<File> {
    val list = mutableListOf<File>()
    val cal: Calendar = Calendar.getInstance()
    val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
    val currentDate: String = dateFormatter.format(cal.time)
    val userRootFilesDirPath = context.filesDir?.canonicalPath
    val logDirectoryUserPath = userRootFilesDirPath?.let {
        it + "/Log/" + currentDate
    }
    val allLogs = File(logDirectoryUserPath, "dsp").listFiles()?.toList().orEmpty()
    list.addAll(allLogs)
    return list.toList()
}
