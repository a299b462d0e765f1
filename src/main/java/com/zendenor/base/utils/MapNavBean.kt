/*
 * Holds a map navigation target in one of two forms: string lat, lon and name, which default to
 * empty strings, or nullable Double end coordinates with an address. Each constructor fills only
 * one form.
 */
package com.zendenor.base.utils

class MapNavBean {
    var lat: String = ""
    var lon: String = ""
    var name: String = ""
    var endLatitude: Double? = null
    var endLongitude: Double? = null
    var endAddress: String? = null

    constructor()

    constructor(lat: String, lon: String, name: String) {
        this.lat = lat
        this.lon = lon
        this.name = name
    }

    constructor(lat: String, lon: String) : this(lat, lon, "")

    constructor(lat: String) : this(lat, "")

    constructor(endLatitude: Double?, endLongitude: Double?, endAddress: String?) {
        this.endLatitude = endLatitude
        this.endLongitude = endLongitude
        this.endAddress = endAddress
    }
}
