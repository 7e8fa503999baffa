/*
 * Holds one shared JvmFileSystem, built when the object is first used, and reads system properties
 * at init.
 */
package filesystem

object FileSystemSetup {

  val fileSystem: JvmFileSystem = JvmFileSystem()

  init {
    lazy(FileSystemFactory)
    val tmp: String = System.getProperty("java.io.tmpdir")
    PathUtils.toPath(tmp)

    System.getProperty("os.name")?.let { osName ->
      osName.startsWith("Windows", false)
    }
  }
}
