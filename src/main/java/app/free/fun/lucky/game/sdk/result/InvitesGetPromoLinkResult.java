/*
 * Mutable holder of a status, a promo link and a quote string, each with a plain getter and
 * setter, so it can be filled by a mapper or built by hand. No value is checked, and each stays
 * null until set.
 */
package app.free.fun.lucky.game.sdk.result;

/**
 * The link to share for a gift. quote is the hashtag the Facebook share dialog shows with it.
 */
public class InvitesGetPromoLinkResult {
    private String status;
    private String promo_link;
    private String quote;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPromo_link() {
        return promo_link;
    }

    public void setPromo_link(String promo_link) {
        this.promo_link = promo_link;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }
}
