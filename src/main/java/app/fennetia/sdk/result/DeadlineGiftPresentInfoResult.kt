/*
 * Groups the data for a deadline gift draw: a point range with a current point value, a special
 * entry made of a picture and a name, ticket groups that each list lottery ids, and gift box
 * pictures. The nested classes lottery and PresentPic each describe one list element. The three
 * lateinit fields throw if they are read before being assigned.
 */
package app.fennetia.sdk.result

class DeadlineGiftPresentInfoResult {

    class lottery {
        /**
         * config_name :
         * lottery_ids : [1024,1025]
         */

        var config_name: String = ""
        /**
         * It has no default, so reading it while unassigned throws.
         */
        lateinit var lottery_ids: List<Int>
    }

    class PresentPic {
        /**
         * config_name :
         * gift_box_pic : https://xxxxx
         * gift_open_pic : https://xxxx
         * description :
         */

        var config_name: String = ""
        var gift_box_pic: String = ""
        var gift_open_pic: String = ""
        var description: String = ""
    }

    /**
     * lottery_point_start : 2
     * lottery_point_end : 5
     * lottery_tickets : [{"config_name":"","lottery_ids":[1024,1025]},{"config_name":"","lottery_ids":[1320,1321]}]
     * lottery_point : 3
     * special_entry : {"main_picture":"","name":""}
     * gift_box_config : [{"config_name":"","gift_box_pic":"https://xxxxx","gift_open_pic":"https://xxxx","description":""},{"config_name":"","gift_box_pic":"https://xxxxx","gift_open_pic":"https://xxxx","description":""}]
     */

    var lottery_point_start: Int = 0
    var lottery_point_end: Int = 0
    var lottery_point: Int = 0
    lateinit var special_entry: DeadlineGiftTicketBeanResult
    lateinit var lottery_tickets: List<lottery>
    lateinit var gift_box_config: List<PresentPic>

}
