/*
 * Requests download information for a video from a remote API and wraps the outcome in a
 * ResultResponse instead of throwing. The request becomes a GET URL. The JSON body is mapped into
 * a DownloadResponse only on status 200. Each kind of failure is recorded as a process status
 * code.
 */
package mate.downloader.mate.api;

import android.content.Context;

import com.mine.mysdk.restful.ConnectionDefinition.HttpCode;
import com.mine.mysdk.restful.ConnectionDefinition.ProcessErrorCode;
import com.mine.mysdk.restful.data.BaseData;
import com.mine.mysdk.restful.model.ConnectionResponse;
import com.mine.mysdk.restful.model.ResultResponse;
import com.mine.mysdk.tracking.Logging;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import mate.downloader.mate.model.DownloadRequest;
import mate.downloader.mate.model.DownloadResponse;

public class DownloadInfoData extends BaseData {
    public static final String TAG = DownloadInfoData.class.getSimpleName();

    /**
     * The mate.api.base.url system property overrides the base URL; without it, the default shown
     * is used.
     */
    public static final String API_BASE_URL = System.getProperty("mate.api.base.url", "https://video-info.example");

    public DownloadInfoData(final Context context) {
        super(context);
    }

    public final ResultResponse<DownloadResponse> fetchDownloadInfo(final DownloadRequest request) {
        ResultResponse<DownloadResponse> result = new ResultResponse<>();
        try {
            // The string from toGetParams is appended directly after the path, so it must bring
            // its own query separator.
            URL url = new URL(API_BASE_URL + "/api/info" + request.toGetParams());
            Logging.writeLog(TAG, url.toString());
            ConnectionResponse connectionResponse = mConnectionHelper.get(url, HttpCode.C200.getValue());
            result.setConnectionResponse(connectionResponse);
            Logging.writeLog(TAG, String.valueOf(connectionResponse.getStatusCode()));

            // On any other status the content object stays unset, and ServerDownloadLoader then
            // reports an error.
            if (connectionResponse.getStatusCode() == HttpCode.C200.getValue()) {
                DownloadResponse downloadResponse = mJsonHelper.mapJsonToObject(connectionResponse.getContentSuccess(), DownloadResponse.class);
                Logging.writeLog("DownloadData", connectionResponse.getContentSuccess());
                result.setContentObject(downloadResponse);
                Logging.writeLog("DownloadData", downloadResponse.getMessage());
            }
        } catch (MalformedURLException e) {
            result.setProcessStatusCode(ProcessErrorCode.INVALID_URL_REQUEST.getValue());
            e.printStackTrace();
        } catch (IOException e) {
            // Any IOException raised in the try block, including one from the connection itself,
            // is recorded as a parse failure.
            result.setProcessStatusCode(ProcessErrorCode.PARSE_TO_OBJECT_FAIL.getValue());
        } catch (Exception e) {
            // Runtime errors end here as UNKNOWN_ERROR, for example a null mapped response
            // reaching getMessage.
            result.setProcessStatusCode(ProcessErrorCode.UNKNOWN_ERROR.getValue());
            e.printStackTrace();
        }

        return result;
    }
}
