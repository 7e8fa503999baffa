/*
 * Emits the single table name companyBranchEntity to the emit callback it receives.
 */
package app.billing2

class CompanyBranchTableEmitter2: ((tableName: String) -> Unit) -> Unit {
    override fun invoke(emit: (tableName: String) -> Unit) {
        emit("companyBranchEntity")
    }
}
