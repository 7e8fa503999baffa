/*
 * Converts each entry returned by listLogFiles into a File.
 */
package filelog

import java.io.File

suspend fun LogWriter.getFilePaths(): List<File> {
    return listLogFiles().map { it.toFile() }
}
