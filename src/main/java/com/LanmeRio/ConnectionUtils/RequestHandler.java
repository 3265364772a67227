/*
 * Runs one HTTP request per call on an AsyncTask. The form fields are URL-encoded on the caller's
 * thread, and the connection runs in doInBackground. The body as UTF-8 text, or an error string,
 * then goes to the registered handler in onPostExecute. The handler and the progress flag are read
 * when each task runs, so they must be set before RequestServer is called.
 */
package com.LanmeRio.ConnectionUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends one request to the server in the background and hands the answer to the response handler
 * on the main thread. With form fields the request is a POST of them, without it is a GET.
 */
public class RequestHandler {

	private Context mContext;
	private boolean progressEnable;
	private OnserverResponseHandler responseHandler;

	/**
	 * onResponseSuccess receives the whole response body; onResponseError receives either "Server
	 * answered <code>" or the text of the exception.
	 */
	public interface OnserverResponseHandler {
		public void onResponseSuccess(String datajson);

		public void onResponseError(String error);
	}

	public RequestHandler(Context context) {
		mContext = context;
	}

	public void setProgressEnable(boolean enable) {
		progressEnable = enable;
	}

	public void setOnserverResponseHandler(OnserverResponseHandler handler) {
		responseHandler = handler;
	}

	/**
	 * A null form makes the task send a GET.
	 */
	public void RequestServer(String url) {
		new RequestTask(url, null).execute();
	}

	public void RequestServer(String url, List<NameValuePair> namevaluepair) {
		// Builds an application/x-www-form-urlencoded body; the pairs ("a", "x y") and ("b", "1")
		// give "a=x+y&b=1".
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : namevaluepair) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			// Any failure while encoding, such as a null name or value, is rethrown unchecked
			// before any task starts.
			throw new IllegalStateException(e);
		}
		new RequestTask(url, form.toString()).execute();
	}

	/**
	 * A new task is made for each request, because an AsyncTask can be executed only once.
	 */
	private class RequestTask extends AsyncTask<Void, Void, String> {
		private String url, form, error;
		private ProgressDialog progressDialog;

		RequestTask(String url, String form) {
			this.url = url;
			this.form = form;
		}

		@Override
		protected void onPreExecute() {
			if (progressEnable) {
				// ProgressDialog needs an activity context; the dialog stays up until
				// onPostExecute.
				progressDialog = ProgressDialog.show(mContext, null, "Please wait...");
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				// Setting doOutput makes HttpURLConnection send a POST with the form as its body.
				if (form != null) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
				}
				// Only 200 counts as success; any other code, even another 2xx, is reported as an
				// error.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					error = "Server answered " + connection.getResponseCode();
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
				return body.toString("UTF-8");
			} catch (Exception e) {
				// error is written in the background and read in onPostExecute; AsyncTask makes
				// the write visible on the main thread.
				error = e.toString();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the handler runs, so the handler can show its own UI.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// With no handler registered, the result is dropped.
			if (responseHandler == null) {
				return;
			}
			if (result != null) {
				responseHandler.onResponseSuccess(result);
			} else {
				responseHandler.onResponseError(error);
			}
		}
	}
}
