/*
 * Builds a UserEntity from six column values, passing them on in the order received; the last
 * three may be null.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

object CustomerEntityFactory : Lambda<UserEntity>(6),
    (Long, String, String, String?, String?, String?) -> UserEntity {
    override fun invoke(
        id: Long,
        name: String,
        personalNumber: String,
        idNumber: String?,
        remote: String?,
        remote2: String?
    ): UserEntity =
        UserEntity(id, name, personalNumber, idNumber, remote, remote2)
}
