package app.billing2

import kotlin.jvm.internal.Lambda

/**
 * Emits the table name affected by article group queries.
 */
public class ArticleGroupSchemaEmitter(arity: Int) : Lambda<Unit>(arity), Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>) {
    // Emits only this name; it must match the table's name exactly.
    emit("articleGroupEntity")
  }

  public companion object {
    @JvmField
    public val INSTANCE: ArticleGroupSchemaEmitter = ArticleGroupSchemaEmitter(1)
  }
}
