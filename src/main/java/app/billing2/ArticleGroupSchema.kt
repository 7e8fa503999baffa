package app.billing2

// Names the tables whose listeners are notified after a change.
public object ArticleGroupSchema : ((String) -> Unit) -> Unit {
    /**
     * Only articleGroupEntity is named, so listeners on other tables are not notified.
     */
    override fun invoke(emit: (String) -> Unit) {
        emit("articleGroupEntity")
    }
}
