package app.storage.usecase

import okio.Path
import okio.Path.Companion.toPath

/**
 * The path of these names, one under another, below the folder base.
 */
internal fun Array<String>.joinToPath(base: String): Path = fold(base.toPath()) { path, name -> path / name }
