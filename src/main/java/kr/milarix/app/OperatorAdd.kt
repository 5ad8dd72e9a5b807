/*
 * Sends the phone and name, untrimmed, to Api.adminOpAdd, then calls 운영자().
 */
package kr.milarix.app

import android.widget.EditText

suspend fun AdminActivity.addOperatorRequest(etPhone: EditText, etName: EditText) {
    Api.adminOpAdd(etPhone.text.toString(), etName.text.toString())
    운영자()
}
