package app.measureunits

import app.api.ApiClient

class MeasureUnitsHolder(private val dataSource: ApiClient) {

}
