/*
 * Holds one quiz question with its level, choices and timing; quiz, level and choices are lateinit
 * and throw if read before assignment, while every Int field defaults to zero.
 */
package app.fennetia.sdk.result

import app.free.`fun`.lucky.game.sdk.result.UserRegisterV4Result

class QuizStartResult {
    lateinit var quiz: UserRegisterV4Result.QuizBean
    var status: String ?= null
    lateinit var level: UserRegisterV4Result.LevelBean
    var question_id:Int = 0
    var serial_num:Int = 0
    var question:String ?= null
    var question_pic:String ?= null
    var question_type:Int = 0
    var time_allowed:Int = 0
    lateinit var choices: List<String>
    var level_id:Int = 0
}
