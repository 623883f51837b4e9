/*
 * Gson target for a server list: entries pairing a country code with a base URL, plus a default
 * country code and an announcement URL. Every field is read-only here and stays null when its key
 * is missing from the reply.
 */
package app.free.fun.lucky.game.sdk.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetServerListResult {
    private List<ListBean> list;
    /**
     * The server's fallback country code, under the key "default" (a Java keyword).
     */
    @SerializedName("default")
    private String defaultX;
    private String announcement_url;

    public List<ListBean> getList() {
        return list;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public String getAnnouncement_url() {
        return announcement_url;
    }

    public static class ListBean {
        private String country_code;
        private String base_url;

        public String getCountry_code() {
            return country_code;
        }

        public String getBase_url() {
            return base_url;
        }
    }
}
