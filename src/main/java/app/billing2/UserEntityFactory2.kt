package app.billing2

internal object UserEntityFactory2 : (
  Long,
  String,
  String,
  String?,
  String?,
  String?
) -> UserEntity {
  /**
   * The order is id, name and personal_number, then the nullable password, external_uid and
   * fiscal_uid.
   */
  override fun invoke(
    id: Long,
    name: String,
    personal_number: String,
    password: String?,
    external_uid: String?,
    fiscal_uid: String?,
  ): UserEntity = UserEntity(
    id = id,
    name = name,
    personal_number = personal_number,
    password = password,
    external_uid = external_uid,
    fiscal_uid = fiscal_uid,
  )
}
