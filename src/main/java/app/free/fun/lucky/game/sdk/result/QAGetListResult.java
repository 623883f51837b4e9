/*
 * Status string plus a list of question and answer pairs, all read-only. The list, or any entry's
 * strings, are null when never filled, so callers must check them.
 */
package app.free.fun.lucky.game.sdk.result;

import java.util.List;

public class QAGetListResult {
    private String status;
    private List<QaListBean> qa_list;

    public String getStatus() {
        return status;
    }

    public List<QaListBean> getQa_list() {
        return qa_list;
    }

    public static class QaListBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
