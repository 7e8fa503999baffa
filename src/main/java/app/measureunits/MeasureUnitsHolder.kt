/*
 * Only keeps the ApiClient passed in, as dataSource.
 */
package app.measureunits

import app.api.ApiClient

class MeasureUnitsHolder(val dataSource: ApiClient) {

}
