/*
 * Three-way status of a load: in progress, succeeded or failed.
 */
package app.bill

enum class LoadState {
    LOADING,
    SUCCESS,
    FAILURE
}
