/*
 * Holds entry_returned, a nullable status and a lateinit quiz typed by
 * UserRegisterV4Result.QuizBean; the sample shows quiz ids, choices and a qualified flag.
 */
package app.fennetia.sdk.result

import app.free.`fun`.lucky.game.sdk.result.UserRegisterV4Result

class DeadlineGiftRevealGiftResult {
    /**
     * quiz : {"quiz_id":2666,"question_id":3319,"name":"哪部电影是周星驰的反派处女作?","question":"03 哪部电影是周星驰的反派处女作?","choices":["《决胜21点》","《新审犯官》","《逃学威龙》"],"consumed":8,"chance_get":1,"qualified":true}
     * entry_returned : 1
     * status : success
     */

    var entry_returned: Int = 0
    lateinit var quiz: UserRegisterV4Result.QuizBean
    var status: String? = null
}
