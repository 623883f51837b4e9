/*
 * Read-only list of entries, each holding one layout string; the list and its strings stay null
 * unless filled reflectively.
 */
package app.free.fun.lucky.game.sdk.result;

import java.util.List;

public class GetNativeSettingResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String layout;

        public String getLayout() {
            return layout;
        }
    }
}
