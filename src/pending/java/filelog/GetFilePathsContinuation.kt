package filelog

import java.io.File

/**
 * Returns the listed log files directly, without building JSON copies.
 */
suspend fun FileSolver.getFilePaths(): List<File> {
    return listLogFiles()
}
