package app.billing2

// Names the tables whose listeners are notified after a change.
public object PairedArticleSchema : ((String) -> Unit) -> Unit {
    /**
     * Emits only pairedArticleEntity, notifying just that table's listeners after changes.
     */
    override fun invoke(emit: (String) -> Unit) {
        emit("pairedArticleEntity")
    }
}
