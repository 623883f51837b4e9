/*
 * Read-only status and list of comment entries. Each entry carries a name and location, a gift
 * name and gift image, an int star value, opened and delivered dates kept as raw strings, the
 * comment text and an image string. Nothing is parsed or validated here: the dates stay text, and
 * star keeps whatever int it is given, 0 when unfilled.
 */
package app.free.fun.lucky.game.sdk.result;

import java.util.List;

public class WinnerGetCommentsResult {
    private String status;
    private List<CommentListBean> comment_list;

    public String getStatus() {
        return status;
    }

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public static class CommentListBean {
        private String name;
        private String location;
        private String gift_name;
        private int star;
        private String opened_date;
        private String deliver_date;
        private String comment;
        private String image;
        private String gift_image;

        public String getName() {
            return name;
        }

        public String getLocation() {
            return location;
        }

        public String getGift_name() {
            return gift_name;
        }

        public int getStar() {
            return star;
        }

        public String getOpened_date() {
            return opened_date;
        }

        public String getDeliver_date() {
            return deliver_date;
        }

        public String getComment() {
            return comment;
        }

        public String getImage() {
            return image;
        }

        public String getGift_image() {
            return gift_image;
        }
    }
}
