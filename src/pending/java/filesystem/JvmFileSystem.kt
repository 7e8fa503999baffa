/*
 * Deletes, checks and sizes files through the java.io.File held by each AppInfo path. stat returns
 * null for a missing path, the byte length for a regular file, and -1 for anything else, such as a
 * directory.
 */
package filesystem

import storage.FileSystemBase
import java.io.FileNotFoundException
import java.io.IOException

class JvmFileSystem : FileSystemBase(0) {

  @Throws(IOException::class)
  fun deleteFile(path: AppInfo, mustExist: Boolean) {
    if (!exists(path)) {
      if (mustExist) {
        throw FileNotFoundException("File does not exist: ${path.file}")
      }
      return
    }
    if (!path.file.delete()) {
      throw IOException("Deletion failed")
    }
  }

  fun exists(path: AppInfo): Boolean {
    return path.file.exists()
  }

  fun stat(path: AppInfo): FileSize? {
    val file = path.file

    if (!file.exists()) {
      return null
    }

    file.isFile
    file.isDirectory
    val fileSize = if (file.isFile) file.length() else -1L
    return FileSize(size = fileSize)
  }
}
