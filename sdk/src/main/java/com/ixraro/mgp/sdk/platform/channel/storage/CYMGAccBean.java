/*
 * Mutable bean for one stored account: its name, token, integer state, timestamp and user id. It
 * can be filled through the full constructor or through the empty one plus setters.
 */
package com.ixraro.mgp.sdk.platform.channel.storage;

/**
 * 帐号表acc中的一条记录
 */
public class CYMGAccBean {

    private String mAcc;
    private String mToken;
    private int mState;
    private long mTimeStamp;
    private String mUID;

    /**
     * The no-argument constructor leaves the strings null and the numbers zero until the setters
     * run.
     */
    public CYMGAccBean() {
    }

    public CYMGAccBean(String acc, String token, int state, long timeStamp, String uid) {
        this.mAcc = acc;
        this.mToken = token;
        this.mState = state;
        this.mTimeStamp = timeStamp;
        this.mUID = uid;
    }

    public String getmAcc() {
        return mAcc;
    }

    public void setmAcc(String acc) {
        this.mAcc = acc;
    }

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String token) {
        this.mToken = token;
    }

    public void setmState(int state) {
        this.mState = state;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public String getmUID() {
        return mUID;
    }

    public void setmUID(String uid) {
        this.mUID = uid;
    }
}
