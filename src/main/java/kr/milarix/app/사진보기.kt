package kr.milarix.app

import android.widget.ImageView

/** 대화 사진 칸을 채운다 (ChatActivity.loadPhoto). */
suspend fun 사진보기(a: ChatActivity, name: String, view: ImageView) = a.loadPhoto(name, view)
