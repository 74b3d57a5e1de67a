/*
 * Runs one HTTP GET off the UI thread through AsyncTask and hands the response text to a
 * ResponseCallback on the UI thread. onPreExecute optionally shows a LoadingDialog, and
 * doInBackground calls fetch, which uses FinalHttp.getSync with the stored URL and params.
 * onPostExecute passes the string, or null after any exception, to deliverResult, which closes the
 * dialog and invokes the callback.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class HttpRequestTask extends AsyncTask {
	private String url;
	private Context context;
	private boolean showProgress = true;
	private LoadingDialog loading;
	private ResponseCallback callback;
	private AjaxParams params;

	public HttpRequestTask(Context context, String url, AjaxParams params,
			boolean showProgress, ResponseCallback callback) {
		this.url = url;
		this.params = params;
		this.context = context;
		this.showProgress = showProgress;
		this.callback = callback;
		// The dialog is built even when showProgress is false, so the context must be able to host
		// a dialog.
		loading = new LoadingDialog(this.context);
		loading.setMessage(null);
	}

	public HttpRequestTask(Context context, String url, AjaxParams params,
			boolean showProgress, String msg, ResponseCallback callback) {
		this.url = url;
		this.params = params;
		this.context = context;
		this.showProgress = showProgress;
		this.callback = callback;
		loading = new LoadingDialog(this.context);
		loading.setMessage(msg);
	}

	/**
	 * Only appends "?" and the param string when params is non-null; null params return the URL
	 * unchanged.
	 */
	public static String buildUrl(String url, AjaxParams params) {
		if (params != null) {
			url = url + "?" + params.getParamString();
		}
		return url;
	}

	/**
	 * urls is ignored; the request always uses the url and params given to the constructor, and
	 * any exception becomes a null result.
	 */
	protected String fetch(String... urls) {
		FinalHttp http = new FinalHttp();

		// 参数中可能含有登录令牌，只记录基础地址
		Logger.logWithTag("ZQ","URL==>" + this.url);
		String result = null;
		try {
			result = (String) http.getSync(this.url, params);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}

	public final void dismissLoading() {
		// Casts context to Activity, so the constructor context must be an Activity; the dialog is
		// left alone once the activity is finishing.
		if (loading != null && !((Activity) context).isFinishing()) {
			loading.dismiss();
		}
	}

	protected void deliverResult(String result) {
		super.onPostExecute(result);

		if (this.showProgress)
			dismissLoading();
		// Exceptions thrown by the callback are caught and printed so they do not escape
		// onPostExecute.
		try {
			callback.onResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {

		return fetch();
	}

	@Override
	protected void onPostExecute(Object object) {
		deliverResult((String) object);
	}

	@Override
	protected void onPreExecute() {
		if (this.showProgress)
			loading.show();
		super.onPreExecute();
	}

}
