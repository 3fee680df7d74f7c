/*
 * Packs a voice reply to a tweet into multipart parameters at construction. These cover the
 * duration value, tweet and tweet-owner ids, size and the audio stream. getParams returns that
 * object.
 */
package com.app.model.request;

import com.yy.util.net.HttpRequestParams;

import java.io.InputStream;

public class VoiceReplyAllMsgRequest {
    private long time;
    private String suffix;
    private InputStream file;
    private String tweetId;
    private String tweetUserId;
    private long size;

    private HttpRequestParams params = null;

    public VoiceReplyAllMsgRequest(long time, String tweetId, String tweetUserId, long size, InputStream file, String suffix) {
        this.time = time;

        if(params == null){
            params = new HttpRequestParams();
        }
        // Numbers are sent as decimal strings, e.g. size 2048 becomes "2048"; time is also kept in
        // its field.
        params.put("time", String.valueOf(time));
        params.put("tweetId", tweetId);
        params.put("tweetUserId", tweetUserId);
        params.put("size", String.valueOf(size));
        // The part name is the current epoch milliseconds, a dot and suffix, e.g. "amr" gives the
        // millisecond count followed by ".amr".
        params.put("file", file, String.valueOf(System.currentTimeMillis()) + "." + suffix);
    }

    public long getTime() {
        return time;
    }

    /**
     * Setters change only the fields; params keeps the values packed at construction, so these
     * calls do not change what is sent.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public InputStream getFile() {
        return file;
    }

    public void setFile(InputStream file) {
        this.file = file;
    }

    public HttpRequestParams getParams() {
        return params;
    }

    /**
     * Replacing params drops every value packed at construction.
     */
    public void setParams(HttpRequestParams params) {
        this.params = params;
    }

    public String getTweetId() {
        return tweetId;
    }

    public void setTweetId(String tweetId) {
        this.tweetId = tweetId;
    }

    public String getTweetUserId() {
        return tweetUserId;
    }

    public void setTweetUserId(String tweetUserId) {
        this.tweetUserId = tweetUserId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
