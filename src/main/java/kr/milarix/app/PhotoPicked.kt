/*
 * Callback for a picked photo: keeps the name in 팝업사진 and rewrites photoHint to confirm a photo
 * was added.
 */
package kr.milarix.app

import android.widget.TextView

internal class PhotoPicked(private val activity: AdminActivity, private val photoHint: TextView) : (String) -> Unit {
    override fun invoke(name: String) {
        activity.팝업사진 = name; photoHint.text = "사진을 넣었습니다 · 사진만 크게 뜹니다"
    }
}
