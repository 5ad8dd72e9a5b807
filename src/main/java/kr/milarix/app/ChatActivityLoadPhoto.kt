package kr.milarix.app

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 사진을 불러와 [사진들]에 담고 보인다. 누르면 크게 보여 준다. */
suspend fun ChatActivity.loadPhoto(name: String, view: ImageView) {
    // Decoding runs off the main thread, and a null bitmap leaves the view as it was.
    withContext(Dispatchers.IO) { fetchPhotoBitmap(name) }?.let { bmp ->
        사진들[name] = bmp
        view.setImageBitmap(bmp)
        view.setOnClickListener { PhotoView.show(this, bmp) }
    }
}
