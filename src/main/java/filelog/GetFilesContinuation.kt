/*
 * Builds shareable copies of the daily log files as JSON arrays in the cache directory, then adds
 * the SDK log files. Each copy gets "[\n" + content without its trailing comma + "\n]". An empty
 * source gives an empty array.
 */
package filelog

import java.io.File
import kotlinx.coroutines.withContext

suspend fun LogWriter.getFiles(): List<File> {
    return withContext(ioDispatcher) {
        val list = mutableListOf<File>()
        filesLogDir().listFiles().orEmpty().forEach { file ->
            val fileResult = cacheLogDir().let { cacheDir ->
                var fileName = file.name
                val suffixStartIndex = fileName.indexOf(".")
                if (suffixStartIndex != -1) {
                    // Everything after the first dot becomes "json": "a.log" gives "a.json",
                    // "a.b.log" gives "a.json"; names without a dot stay unchanged.
                    fileName = fileName.replaceRange(suffixStartIndex + 1, fileName.length, "json")
                }
                File(cacheDir, fileName)
            }
            fileResult.also {
                it.writeText("[\n")
                val fileText = file.readText()
                it.appendText(fileText.dropLast(1))
                it.appendText("\n]")
            }.let(list::add)
        }
        list.addAll(
            withContext(ioDispatcher) {
                getQexSdkFiles()
            }
        )
        list.toList()
    }
}
