package app.billing2

/** Reports the tables affected by a change to distribution items. */
public object DistributionItemTableNotifier : Function1<Function1<String, Unit>, Unit> {
	/**
	 * Emits the single name "distributionItemEntity" once on every call.
	 */
	override fun invoke(emit: Function1<String, Unit>): Unit = emit("distributionItemEntity")
}
