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
    p1: Long,
    p2: String,
    p3: String,
    p4: String?,
    p5: String?,
    p6: String?,
  ): UserEntity = UserEntity(
    id = p1,
    name = p2,
    personal_number = p3,
    password = p4,
    external_uid = p5,
    fiscal_uid = p6,
  )
}
