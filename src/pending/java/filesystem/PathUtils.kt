/*
 * Wraps a string path in AppInfo through java.io.File and exposes the platform separator.
 */
package filesystem

import java.io.File

object PathUtils {
  val separator: Char = File.separatorChar

  fun toPath(path: String): AppInfo {
    return AppInfo(File(path))
  }
}
