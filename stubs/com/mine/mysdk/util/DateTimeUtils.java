// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.util;

import java.util.Date;

public class DateTimeUtils {
    public static Date getCurrentDate() {
        return new Date();
    }
}
