package app.billing2

/** Reports the tables affected by a change to bills. */
public object BillTableNotifier : Function1<Function1<String, Unit>, Unit> {
	/**
	 * Emits "billEntity" and then "billItemEntity", each once per call.
	 */
	override fun invoke(emit: Function1<String, Unit>): Unit {
		emit("billEntity")
		emit("billItemEntity")
	}
}
