/*
 * Pairs a UUID, which may be null, with an integer error code.
 */
package app.fiscal.model

data class FtErrUid(
    val uuid: String?,
    val errorCode: Int,
)
