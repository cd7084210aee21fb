// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.restful;

import com.mine.mysdk.restful.model.ConnectionResponse;
import com.mine.mysdk.util.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionHelper {
    private static final int TIMEOUT_MS = 20000;

    /**
     * HTTP GET. The body goes to contentSuccess when the status equals successCode, otherwise the
     * error body (possibly null) goes to contentError.
     */
    public ConnectionResponse get(URL url, int successCode) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            ConnectionResponse response = new ConnectionResponse();
            int status = connection.getResponseCode();
            response.setStatusCode(status);
            if (status == successCode) {
                response.setContentSuccess(read(connection.getInputStream()));
            } else {
                response.setContentError(read(connection.getErrorStream()));
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return null;
        try {
            return NetworkUtils.convertInputStreamToString(in);
        } finally {
            in.close();
        }
    }
}
