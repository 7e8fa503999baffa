/*
 * Maps a stored user entity to the app's user model, field by field.
 */
package codelists.users

import app.billing2.UserEntity
import app.user.User

fun UserEntity.toUser(): User = User(
    id = User.UserId(id),
    name = name,
    personalNumber = personal_number,
    password = password,
    fiscalId = fiscal_uid
)
