/*
 * Shows a server-provided web page in a WebView, on a screen with its own back button. onCreate
 * wires the views, InitView sets up the WebView and its clients, and getCustPath then shows a
 * loading dialog. getCustPath asks the server for the page base path and loads EXData.path with
 * mobile, serverid and v query parameters. The loading dialog closes when page progress reaches
 * 100, when a load error occurs, or at once when EXData.sid is null. A load error opens an error
 * dialog whose refresh action rebuilds and reloads the same URL.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.lantaria.data.EXData;
import cn.lantaria.interfaces.GuangChangInterface;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.monitor.beij006.R;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.net.URISyntaxException;

import org.xutils.x;

public class GuangChangActivity extends Activity implements View.OnClickListener {
	private WebSettings ws; // 设置webview
	private WebView guangchang; // 广场网页引用
	private Button backpagebtn;
	private Dialog errordialog;
	private Context context;
	private Dialog dialog;

	public FrameLayout mExpressContainer;
	private TTNativeExpressAd mTTAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_guangchang);

		context = this;
		guangchang = (WebView) findViewById(R.id.guangchangwebview);
		backpagebtn = findViewById(R.id.backpagebtn);

		mExpressContainer = findViewById(R.id.express_container);

		backpagebtn.setOnClickListener(this);

		// InitView must run before getCustPath, so the settings, script interface and both clients
		// are in place before any load starts; the chrome client is what closes the loading
		// dialog.
		InitView();

		getCustPath();

		// The ad container starts hidden, and nothing in this class makes it visible again.
		mExpressContainer.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first; only when there is none does the default
		// handling run, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && guangchang.canGoBack()) { // 表示按返回键
			guangchang.goBack(); // 后退
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	// 网页设置
	public void InitView() {
		try {
			// Calls setLayerType through reflection to force software rendering; any exception is
			// swallowed and the WebView keeps its default layer type.
			Method method = WebView.class.getMethod("setLayerType", int.class, Paint.class);
			method.setAccessible(true);
			method.invoke(guangchang, View.LAYER_TYPE_SOFTWARE, null);
		} catch (Exception e) {
		}
		ws = guangchang.getSettings();
		ws = HelpUtil.InitWebSetting(ws);
		// The page opens at 35 percent zoom.
		guangchang.setInitialScale(35);
		guangchang.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Page scripts reach GuangChangInterface under the name guangchang.
		guangchang.addJavascriptInterface(new GuangChangInterface(context), "guangchang");
		Handler handler = new Handler();
		// Two seconds after setup, network images are allowed again; until then that flag keeps
		// whatever HelpUtil.InitWebSetting gave it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ws.setBlockNetworkImage(false);
			}
		}, 2000);

		guangchang.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("shouldLoading111====", "" + url);
				lastUrl = url;
				// URLs with this payment scheme are handed to an external app as a browsable
				// intent and consumed; every other URL returns false, so the WebView loads it
				// itself.
				if (url.contains("alipays://platformapi")) {
					try {
						Intent i = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						i.addCategory(Intent.CATEGORY_BROWSABLE);
						i.setComponent(null);
						startActivity(i);
						return true;
					} catch (URISyntaxException | ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Builds the error dialog, passing in the previous one, with refreshwebviewclick
				// as its retry action, and then closes the loading dialog.
				errordialog = UpdateUi.createErrorLoadingDialog(context, refreshwebviewclick, errordialog);
				dismisssDialog();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
			}

			// 开始载入页面
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i("onPageStarted====", url);
			}

			// 载入页面完成
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				Log.i("onPageFinished====", url);
			}
		});

		guangchang.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a full 100 closes the loading dialog; partial progress leaves it shown.
				if (newProgress == 100) {
					dismisssDialog();
				}
				super.onProgressChanged(view, newProgress);
			}

		});
	}

	private String lastUrl = "";

	/**
	 * Retry action for the error dialog: it cancels the dialog, then reloads using the current
	 * EXData.path and EXData.sid, so a path replaced by getCustPath is reused.
	 */
	View.OnClickListener refreshwebviewclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			x.task().post(new Runnable() {

				public void run() {
					errordialog.cancel();
					guangchang.post(new Runnable() {
						public void run() {
							guangchang.loadUrl(EXData.path + "?mobile=android" + "&serverid=" + EXData.sid + "&v=2");
						}
					});
				}
			});
		}
	};
	/**
	 * Needs the layout and InitView done first, because it shows a dialog on this context and its
	 * callbacks load into guangchang.
	 */
	public void getCustPath() {
		// 显示Dialog
		dialog = UpdateUi.createLoadingDialog(context, getResources().getString(R.string.dataSumbit));
		dialog.show();

		HttpUtils http = new HttpUtils();
		// With no sid there is nothing to request, so the dialog is just dismissed and no page is
		// loaded.
		if (EXData.sid != null) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("serverid", "" + EXData.sid);
			// Sends serverid as a POST body parameter; both outcomes load the page, and a failure
			// loads it with the existing EXData.path.
			http.send(HttpRequest.HttpMethod.POST, "https://www.tracker.example/synthReports/home/square.jsp", params, new RequestCallBack<String>() {
				public void onFailure(HttpException error, String msg) {
					guangchang.post(new Runnable() {
						public void run() {
							guangchang.loadUrl(EXData.path + "?mobile=android" + "&serverid=" + EXData.sid + "&v=2");
						}
					});
				}

				public void onSuccess(ResponseInfo<String> info) {
					String result = info.result;
					// A non-empty response body becomes the new shared EXData.path, and an empty
					// one keeps the old path. Example: with path P and sid 7 the load is
					// P?mobile=android&serverid=7&v=2.
					if (!result.isEmpty()) {
						EXData.path = result;
					}
					guangchang.post(new Runnable() {
						public void run() {
							guangchang.loadUrl(EXData.path + "?mobile=android" + "&serverid=" + EXData.sid + "&v=2");
						}
					});
				}
			});
		} else {
			dismisssDialog();
		}
	}
	private long startTime = 0;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starting here and ending in onPause brackets the time this screen is visible, under the
		// page name guangchang.
		MobclickAgent.onPageStart("guangchang");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("guangchang");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ad is destroyed only if one was set; the WebView is always destroyed, so guangchang
		// must not be used after this.
		if (mTTAd != null) {
			mTTAd.destroy();
		}
		guangchang.destroy();
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The on-screen back button closes the screen directly, without stepping through
			// WebView history as the hardware back key does.
			case R.id.backpagebtn:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * Cancels the loading dialog through a task posted with x.task(); the null check covers calls
	 * made before getCustPath has created it.
	 */
	public void dismisssDialog() {
		x.task().post(new Runnable() {
			public void run() {
				if (dialog != null)
					dialog.cancel();
			}
		});
	}

	private TTAdNative mTTAdNative;
	private boolean mHasShowDownloadActive = false;

}
