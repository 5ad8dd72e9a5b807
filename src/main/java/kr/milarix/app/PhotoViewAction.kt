/*
 * Opens the photo enlarged, or shows a toast when the photo name is empty.
 */
package kr.milarix.app

class PhotoViewAction(private val photo: String, private val activity: AdminActivity) : () -> Unit {
    override fun invoke() {
        if (photo.isNotEmpty()) activity.사진크게(photo)
        else activity.toast("아직 사업자등록증을 안 올렸습니다")
    }
}
