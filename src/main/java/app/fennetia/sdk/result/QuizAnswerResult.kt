/*
 * Holds the outcome of answering a quiz: a status, quiz and level objects typed by
 * UserRegisterV4Result, costs and rewards as integers, a correctness flag and a continuous-login
 * record.
 */
package app.fennetia.sdk.result

import app.free.`fun`.lucky.game.sdk.result.UserRegisterV4Result

class QuizAnswerResult {

    /**
     * status : success
     * quiz : {"quiz_id":2666,"question_id":3319,"name":"哪部电影是周星驰的反派处女作?","question":"03 哪部电影是周星驰的反派处女作?","choices":["《决胜21点》","《新审犯官》","《逃学威龙》"],"consumed":8,"chance_get":1,"qualified":true}
     * level : {"level":2,"progress":0.72,"next_progress":0.699,"remaining_quiz_num":0}
     * answer : 1
     * chance_cost : 8
     * coin_got : 0
     * entry_got : 1
     * continuous_login : {"days":1,"pic":"http://ci.xiaohongshu.com/Fol_DgtF8toF4ikv3KJ21oTrLW9x"}
     * is_correct_answer : true
     */

    var status: String? = null
    lateinit var quiz: UserRegisterV4Result.QuizBean
    lateinit var level: UserRegisterV4Result.LevelBean
    var answer: String? = null
    var chance_cost: Int = 0
    var coin_got: Int = 0
    var entry_got: Int = 0
    /**
     * It is lateinit like quiz and level, and each of them throws if read before assignment.
     */
    lateinit var continuous_login: ContinuousLoginBean
    var is_correct_answer: Boolean = false

    class ContinuousLoginBean {
        /**
         * days : 1
         * pic : http://ci.xiaohongshu.com/Fol_DgtF8toF4ikv3KJ21oTrLW9x
         */

        var days: Int = 0
        var pic: String? = null
        /**
         * It is not in the sample and defaults to false when nothing sets it.
         */
        var changed: Boolean = false
    }
}
