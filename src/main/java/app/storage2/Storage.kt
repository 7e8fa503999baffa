/*
 * Describes one storage volume by its kind, which is internal, primary external or other external,
 * and by its total size and free space.
 */
package app.storage2

data class Storage(
    val type: Storage.StorageType,
    val totalSize: Long,
    val freeSpace: Long,
) {

    sealed interface StorageType {
        data object Internal : StorageType
        data object PrimaryExternal : StorageType
        data object OtherExternal : StorageType
    }
}
