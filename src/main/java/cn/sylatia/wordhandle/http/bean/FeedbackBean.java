/*
 * Holds one entry parsed from the feedback list reply: the sender's phone, its creation time, the
 * text sent and the reply to it.
 */
package cn.sylatia.wordhandle.http.bean;

/**
 * One feedback entry of the feedback list reply.
 */
public class FeedbackBean {

    private String phone;
    private String createTime;
    private String opinion;
    private String reply;

    public String getPhone() {
        return phone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getReply() {
        return reply;
    }
}
