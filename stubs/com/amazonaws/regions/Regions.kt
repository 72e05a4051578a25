// Stand-in for the AWS SDK's regions (com.amazonaws.regions), written from their callers.
package com.amazonaws.regions

enum class Regions(val regionName: String) { US_EAST_1("us-east-1") }

class Region private constructor(val name: String) {
    companion object {
        @JvmStatic
        fun getRegion(region: Regions) = Region(region.regionName)
    }
}
