/*
 * Declares one accessor that returns the log-file repository as the concrete FilesRepositoryImpl
 * type.
 */
package app.config

interface FilesRepository {
    fun getLogFiles(): FilesRepositoryImpl
}
