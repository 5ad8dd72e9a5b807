// Stand-in for the Kakao Navi SDK (com.kakao.sdk:v2-navi), which the package registry here does not
// serve: only the members the app calls. navigateIntent builds the intent that opens the Kakao
// navigation app on the given destination.
package com.kakao.sdk.navi

import android.content.Intent
import android.net.Uri
import com.kakao.sdk.navi.model.Location
import com.kakao.sdk.navi.model.NaviOption

class NaviClient private constructor() {
    fun navigateIntent(destination: Location, option: NaviOption? = null): Intent {
        val uri = Uri.Builder().scheme("kakaonavi-sdk").authority("navigate")
            .appendQueryParameter("name", destination.name)
            .appendQueryParameter("x", destination.x).appendQueryParameter("y", destination.y)
            .appendQueryParameter("coord_type", (option?.coordType ?: com.kakao.sdk.navi.model.CoordType.KATEC).name.lowercase())
            .build()
        return Intent(Intent.ACTION_VIEW, uri).setPackage("com.locnall.KimGiSa")
    }

    companion object { val instance = NaviClient() }
}
