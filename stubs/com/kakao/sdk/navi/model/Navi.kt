// Stand-in for the Kakao Navi SDK's model types (see NaviClient.kt).
package com.kakao.sdk.navi.model

enum class CoordType { WGS84, KATEC }

data class Location(val name: String, val x: String, val y: String)

data class NaviOption(val coordType: CoordType? = null)
