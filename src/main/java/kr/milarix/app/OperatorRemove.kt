package kr.milarix.app

// 운영자를 빼고 목록을 새로 읽는다.
suspend fun AdminActivity.removeOperatorRequest(phone: String) {
    // The list reloads only after removal returns.
    Api.adminOpRemove(phone)
    운영자()
}
