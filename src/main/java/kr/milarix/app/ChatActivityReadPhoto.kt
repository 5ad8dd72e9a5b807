package kr.milarix.app

import android.net.Uri

/** 보낼 사진을 읽어 줄인 바이트를 돌려준다. */
suspend fun ChatActivity.readPhotoBytes(uri: Uri): ByteArray? = 사진고르기.읽어줄이기(this, uri)
