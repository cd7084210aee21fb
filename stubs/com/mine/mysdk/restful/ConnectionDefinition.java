// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.restful;

public class ConnectionDefinition {
    public enum HttpCode {
        C200(200);

        private final int value;

        HttpCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Failures that happen before or after the HTTP exchange; negative, unlike HTTP codes. */
    public enum ProcessErrorCode {
        INVALID_URL_REQUEST(-1),
        PARSE_TO_OBJECT_FAIL(-2),
        UNKNOWN_ERROR(-3);

        private final int value;

        ProcessErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
