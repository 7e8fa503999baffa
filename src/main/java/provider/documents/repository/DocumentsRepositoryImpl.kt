/*
 * Bundles the serial number source, documents API and a logger, created on first use, that the
 * document flow bodies read.
 */
package provider.documents.repository

import app.serialnumber.SerialNumberRepositoryImpl
import app.util.ProjectConfig
import documents.remote.DocumentsApi

class DocumentsRepositoryImpl(
    val config: ProjectConfig,
    val scope: SerialNumberRepositoryImpl,
    val apiClient: DocumentsApi,
) {

    val logger by lazy(RepositoryLoggerProvider)
}
