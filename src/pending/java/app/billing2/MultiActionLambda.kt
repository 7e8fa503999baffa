/*
 * Packs several callbacks into one class: kind picks the branch of invoke, and payload holds that
 * branch's captured value.
 */
package app.billing2

import app.db.SqlStatement
import invoice.ConfirmWithReference
import invoice.InvoiceActionReference

/**
 * Function whose behaviour is selected by [kind]; [payload] holds the captured value.
 */
class MultiActionLambda : Function1<Any?, Any?> {
  val kind: Int
  val payload: Any?

  constructor(kind: Int, payload: Any?) {
    this.kind = kind
    this.payload = payload
  }

  /**
   * This constructor always selects branch 2 and keeps only z as the payload.
   */
  constructor(first: r0.b_2, second: r0.f_2, z: L8.z_2) {
    this.kind = 2
    this.payload = z
  }

  /**
   * If arg or payload has the wrong type, the call fails with ClassCastException at that branch's
   * cast, not when the object is built.
   */
  override operator fun invoke(arg: Any?): Any? = when (kind) {
    0 -> {
      val quantities = arg as SqlStatement
      val entity = payload as PairedArticleEntity
      quantities.bindString(0, entity.plu)
      quantities.bindLong(1, entity.articleId)
    }
    1 -> {
      val prepare = arg as U0.y_2
      U0.v_2.i(prepare)
      U0.v_2.g(prepare, payload as String)
    }
    2 -> {
      var dropTarget = arg as r0.f_2
      if (!dropTarget.M_3) {
        N0.I0_2.SkipSubtreeAndContinueTraversal
      } else if (dropTarget.Z == null) {
        dropTarget.Q.javaClass
        dropTarget.Z = null
        val d1 = payload as L8.z_2
        d1.a = d1.a
        N0.I0_2.ContinueTraversal
      } else {
        Ga.o_2.i("DragAndDropTarget self reference must be null at the start of a drag and drop session")
        throw NullPointerException()
      }
    }
    else -> {
      val referenceNumber = arg as String
      val confirmWithReference = ConfirmWithReference(referenceNumber)
      (payload as InvoiceActionReference).handle(confirmWithReference)
      Unit
    }
  }
}
