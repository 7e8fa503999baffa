/*
 * Empty FileProvider subclass whose behavior comes entirely from androidx FileProvider.
 */
package sk.aldatra.kit.provider.files.data

class LocalFileProviderImpl : androidx.core.content.FileProvider()
