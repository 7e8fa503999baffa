package filesystem

import provider.NioFileSystem

// FileSystemFactory is a lazy initialization object that determines which
// implementation of a file system to use (NIO or custom).
object FileSystemFactory : (() -> Any) {
  override fun invoke(): Any {
    return try {
      // Loading the class checks for NIO. If it is absent, LegacyFileSystem is used.
      Class.forName("java.nio.file.Files")
      NioFileSystem()
    } catch (e: ClassNotFoundException) {
      LegacyFileSystem()
    }
  }
}
