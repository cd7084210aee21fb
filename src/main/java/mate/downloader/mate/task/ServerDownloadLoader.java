/*
 * Turns a DownloadRequest into a DownloadResponse on its own thread, then reports to the callback
 * on the main thread. With fromServer set, it asks the remote info API. Otherwise it builds the
 * result locally: Dailymotion hosts go through the extractor, and any other parsable URL becomes a
 * plain mp4 entry. Success or error depends solely on whether a content object exists, not on the
 * status code.
 */
package mate.downloader.mate.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mine.mysdk.restful.ConnectionDefinition.HttpCode;
import com.mine.mysdk.restful.model.ConnectionResponse;
import com.mine.mysdk.restful.model.ResultResponse;
import com.mine.mysdk.tracking.Logging;
import com.mine.mysdk.util.DateTimeUtils;

import java.net.MalformedURLException;
import java.net.URL;

import mate.downloader.mate.VideoSite;
import mate.downloader.mate.api.DownloadInfoData;
import mate.downloader.mate.download.DailymotionExtractor;
import mate.downloader.mate.model.DownloadInfoResponse;
import mate.downloader.mate.model.DownloadRequest;
import mate.downloader.mate.model.DownloadResponse;

public class ServerDownloadLoader extends Thread {
	public static final String TAG = ServerDownloadLoader.class.getSimpleName();

	private Handler handler;
	private Context context;

	private DownloadRequest request;
	private DailymotionExtractor dailymotionExtractor;
	private DownloadInfoData downloadInfoApi;
	private boolean fromServer;

	ServerDownloadCallback callback;
	ResultResponse<DownloadResponse> result;

	public ServerDownloadLoader(Context context, DownloadRequest request, boolean fromServer) {
		this.handler = new Handler(Looper.getMainLooper());
		this.context = context;
		this.request = request;
		this.fromServer = fromServer;
	}

	public final void setCallback(ServerDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (fromServer) {
			Logging.writeLog("GetDownloadFromServerTask", "new DownloadData");
			downloadInfoApi = new DownloadInfoData(context);
			Logging.writeLog("GetDownloadFromServerTask", "others");
			result = downloadInfoApi.fetchDownloadInfo(request);
		} else {
			result = new ResultResponse<DownloadResponse>();
			ConnectionResponse connectionResponse = new ConnectionResponse();
			// The local path sets status 200 without any connection, so a failure here shows only
			// as a missing content object.
			connectionResponse.setStatusCode(HttpCode.C200.getValue());
			result.setConnectionResponse(connectionResponse);
			URL url = null;
			try {
				url = new URL(request.getUrl());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Hosts containing the Dailymotion domain go through the extractor; every other host
			// is downloaded as given. An address that doesn't parse gets no content: the error
			// callback runs.
			if (url != null && url.getHost().contains(VideoSite.DAILYMOTION.getDomain())) {
				Logging.writeLog("GetDownloadFromServerTask", "new DailymotionUrlExtractor");
				dailymotionExtractor = new DailymotionExtractor(context);
				Logging.writeLog("GetDownloadFromServerTask", "dailymotion");
				// The extractor receives the video id parsed from the request URL, not the URL
				// itself.
				result.setContentObject(dailymotionExtractor.getDownloadResponse(DailymotionExtractor.extractVideoId(request.getUrl())));
			} else if (url != null) {
				// Other sites: download the given URL directly as mp4
				DownloadResponse downloadResponse = new DownloadResponse();
				DownloadInfoResponse downloadInfo = new DownloadInfoResponse();
				// The id comes from the current time's getTime value, so two requests made in the
				// same millisecond get equal ids.
				downloadInfo.setId("" + DateTimeUtils.getCurrentDate().getTime());
				downloadInfo.setUrl(request.getUrl());
				downloadInfo.setExtension("mp4");
				downloadResponse.setInfo(downloadInfo);
				result.setContentObject(downloadResponse);
			}
		}
		Logging.writeLog("GetDownloadFromServerTask", "result already");
		// The callback is read here on this thread; set it before calling start or neither outcome
		// is delivered.
		if (result.getContentObject() != null) {
			if (callback != null) {
				handler.post(new ServerDownloadSuccessRunnable(this));
			}
		} else {
			if (callback != null) {
				handler.post(new ServerDownloadErrorRunnable(this));
			}
		}
	}
}
