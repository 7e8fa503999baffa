package app.billing2

/** One row of userEntity: a cashier who can log in. personal_number is unique. */
data class UserEntity(
    val id: Long,
    val name: String,
    val personal_number: String,
    val password: String?,
    val external_uid: String?,
    val fiscal_uid: String?,
)
