package app.billing2

/** Reports the tables affected by a change to bill items. */
public object BillItemTableNotifier : Function1<Function1<String, Unit>, Unit> {
	/**
	 * Emits the single name "billItemEntity" once on every call.
	 */
	override fun invoke(emit: Function1<String, Unit>): Unit = emit("billItemEntity")
}
