// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.restful.model;

/** Outcome of one HTTP exchange: the status and the body (success or error). */
public class ConnectionResponse {
    private int statusCode;
    private String contentSuccess;
    private String contentError;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getContentSuccess() {
        return contentSuccess;
    }

    public void setContentSuccess(String contentSuccess) {
        this.contentSuccess = contentSuccess;
    }

    public void setContentError(String contentError) {
        this.contentError = contentError;
    }
}
