// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.restful.data;

import android.content.Context;

import com.mine.mysdk.helper.JsonHelper;
import com.mine.mysdk.restful.ConnectionHelper;

/** Base of the API clients: an HTTP helper and a JSON mapper. */
public class BaseData {
    protected ConnectionHelper mConnectionHelper;
    protected JsonHelper mJsonHelper;

    public BaseData(Context context) {
        mConnectionHelper = new ConnectionHelper();
        mJsonHelper = new JsonHelper(context);
    }
}
