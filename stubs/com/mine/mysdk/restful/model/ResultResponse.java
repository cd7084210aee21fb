// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.restful.model;

/** The response, the object parsed from it, and a process error code when something failed. */
public class ResultResponse<T> {
    private ConnectionResponse connectionResponse;
    private T contentObject;
    private int processStatusCode;

    public ConnectionResponse getConnectionResponse() {
        return connectionResponse;
    }

    public void setConnectionResponse(ConnectionResponse connectionResponse) {
        this.connectionResponse = connectionResponse;
    }

    public T getContentObject() {
        return contentObject;
    }

    public void setContentObject(T contentObject) {
        this.contentObject = contentObject;
    }

    public void setProcessStatusCode(int processStatusCode) {
        this.processStatusCode = processStatusCode;
    }
}
