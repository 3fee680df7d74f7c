/*
 * Packs a name, a card number and an image stream into multipart parameters for a verification
 * request at construction. getParams returns that object.
 */
package com.app.model.request;

import com.yy.util.net.HttpRequestParams;

import java.io.InputStream;

public class VerifyServicemanRequest {
    private String name;
    private String cardNo;

    private InputStream file;
    private String suffix;

    private HttpRequestParams params = null;

    public VerifyServicemanRequest(String name, String cardNo, InputStream file, String suffix) {
        this.name = name;
        this.cardNo = cardNo;

        if(params == null){
            params = new HttpRequestParams();
        }
        // The name and cardNo parts are filled from the constructor arguments, before any setter
        // can change the fields.
        params.put("name", name);
        params.put("cardNo", cardNo);
        // The part name is the current epoch milliseconds, a dot and suffix, e.g. suffix "jpg"
        // gives the millisecond count followed by ".jpg".
        params.put("file", file, String.valueOf(System.currentTimeMillis()) + "." + suffix);
    }

    public String getName() {
        return name;
    }

    /**
     * Setters change only the fields; params keeps the values packed at construction, so these
     * calls do not change what is sent.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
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
     * Replacing params drops the values packed at construction.
     */
    public void setParams(HttpRequestParams params) {
        this.params = params;
    }
}
