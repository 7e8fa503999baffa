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
   * The order is id, username and brick, then the nullable password_hash, external_uid and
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
    username = p2,
    brick = p3,
    password_hash = p4,
    external_uid = p5,
    fiscal_uid = p6,
  )
}
