package app.fennetia.sdk.result

/**
 * reason is only filled when status is not success, so it stays nullable.
 */
class NewYear2019Result {

    /**
     * status : success
     * shipping_needed : false
     * reason : str #当status不为success时可获取
     * main_picture : str
     * name : str
     * description : str
     * extra_config_name : str
     * extra_config_val : str
     * restriction:str
     */

    var status: String? = null
    var shipping_needed: Boolean = false
    var reason: String? = null
    var main_picture: String = ""
    var name: String = ""
    var description: String = ""
    var extra_config_name: String = ""
    var extra_config_val: String = ""
    /**
     * Non-null empty default, so an absent restriction reads as "".
     */
    var restriction:String = ""
}
