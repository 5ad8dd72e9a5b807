package kr.milarix.app

/** 상담 메뉴의 한 칸을 서버에 보내고, 대화를 새로 고친다. */
private suspend fun ChatActivity.sendMenuChoice(key: String) {
    // Setting lastSig to -1 forces the next load to redraw, even if the items are unchanged.
    runCatching { Api.helpMenu(key) }
        .onSuccess { lastSig = -1; load() }
        .onFailure { toast(it.message ?: "불러오지 못했습니다") }
}
