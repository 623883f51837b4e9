/*
 * Read-only list of strings in app_list, left null if never filled.
 */
package app.free.fun.lucky.game.sdk.result;

import java.util.List;

public class CompeteGetListResult {
    private List<String> app_list;

    public List<String> getApp_list() {
        return app_list;
    }
}
