/*
 * Runs the About screen: a back button and four visible rows lead to finishing, sharing, a
 * deregister confirmation and two AppShowActivity views. Deregistering goes from queren to
 * zhuxiao, which posts a disableUser request and, on success, clears the shared static state in
 * EXData and UtilData before opening LoginActivity. Updating goes from visitMethod, which reads a
 * version number and a URL from XML, to checkVersion, which runs DownloadFileTask to fetch the APK
 * into FILE_NAME and open the package installer. downFile, down and update form a second download
 * path, and both paths use the signature check in hasSameSignature.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.LoginActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.layout.AppShowActivity;
import cn.lantaria.ui.OperatingDialog;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.monitor.beij006.R;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xutils.x;

/**
 * 关于
 * 
 *
 */
public class EXGaunYuActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.ex_backBtn_guanyu)
	private Button ex_backBtn_guanyu;
	private HttpUtils http;
	/**
	 * Set by visitMethod once the server's version number exceeds the installed versionCode; a
	 * newVerisonURL tag only triggers checkVersion after this is true, so the version tag must
	 * come before the URL tag in the response.
	 */
	private boolean newVersionFound;
	private Intent intent;
	Context context;
	@ViewInject(R.id.viewguanyu)
	private View viewguanyu;
	@ViewInject(R.id.RelativeLayoutwyfx)
	private RelativeLayout RelativeLayoutwyfx;
	@ViewInject(R.id.RelativeLayoutczsm)
	private RelativeLayout RelativeLayoutczsm;
	@ViewInject(R.id.RelativeLayoutzhuaxiao)
	private RelativeLayout RelativeLayoutzhuaxiao;
	@ViewInject(R.id.RelativeLayoutqtapp)
	private RelativeLayout RelativeLayoutqtapp;
	@ViewInject(R.id.RelativeLayoutjcbb)
	private RelativeLayout RelativeLayoutjcbb;
	@ViewInject(R.id.imagebanben)
	private ImageView imagebanben;
	private ProgressDialog pBar;

	/**
	 * update looks for EXMonitor_<nameapk>.apk in the external storage root, so this must match
	 * the name given to downFile for update to find that file.
	 */
	private String nameapk;
	/**
	 * Created with the activity, so it posts to the thread that built the activity; down uses it
	 * to leave the background download thread.
	 */
	private Handler handler = new Handler();

	/**
	 * ViewUtils.inject must run after setContentView so the annotated fields are filled before
	 * listeners are attached; the version-check row and viewguanyu are hidden, so that row gets no
	 * listener.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exgaun_yu);
		ViewUtils.inject(this);
		http = new HttpUtils();
		context = this;
		RelativeLayoutwyfx.setOnClickListener(this);
		RelativeLayoutczsm.setOnClickListener(this);
		ex_backBtn_guanyu.setOnClickListener(this);
		RelativeLayoutzhuaxiao.setOnClickListener(this);
		RelativeLayoutjcbb.setVisibility(View.GONE);
		viewguanyu.setVisibility(View.GONE);
		RelativeLayoutqtapp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ex_backBtn_guanyu:
			finish();
			break;
		case R.id.RelativeLayoutwyfx:
			
			// The shared text is the messageInfo string plus the version name and ".apk", so
			// version "1.2" ends the message with "1.2.apk".
			UpdateUi.shareMessage(this, getResources().getString(R.string.messageInfo)
					+ EXData.getAppVersionName(this)+".apk");
			break;
		case R.id.RelativeLayoutzhuaxiao:
			queren();
			break;
		case R.id.RelativeLayoutczsm:
			// AppShowActivity gets type 2 from this row and type 1 from the RelativeLayoutqtapp
			// row below.
			intent = new Intent(this, AppShowActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.RelativeLayoutqtapp:
			intent = new Intent(this, AppShowActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
	}

	/**
	 * The dialog is shown before its window content is replaced with shrew_choose_dialog. OK
	 * closes it and then runs zhuxiao, ignoring any exception, while cancel only closes it.
	 */
	private void queren() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,shrew_choose_dialog.xml文件中定义view内容
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.shrew_choose_dialog);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		TextView tv_name = (TextView) window.findViewById(R.id.show_message_name);
		TextView tv_content = (TextView) window.findViewById(R.id.show_message_content);
		tv_name.setText(getResources().getString(R.string.zhuxiaozhenghao));
		tv_content.setText(getResources().getString(R.string.iszhuxiao));
		// 为确认按钮添加事件,执行注销操作
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					dlg.cancel();
					zhuxiao();
				} catch (Exception e) {
				}
			}
		});
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		// 为取消按钮添加事件
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Sends a POST with no parameters and walks the XML reply with a pull parser; a failed request
	 * or any parse exception is ignored, so nothing is shown.
	 */
	private void visitMethod(String webUrl) {
		http.send(HttpRequest.HttpMethod.POST, webUrl, null, new RequestCallBack<String>() {
			private InputStream tInputStringStream;

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String temp = responseInfo.result;
				try {
					// The reply string is turned into bytes so the parser can read it as a stream
					// declared as UTF-8.
					tInputStringStream = new ByteArrayInputStream(temp.getBytes());
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(tInputStringStream, "UTF-8");
					int event = parser.getEventType();
					while (event != XmlPullParser.END_DOCUMENT) {
						switch (event) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							String tapName = parser.getName();
							if (newVersionFound) {
								if (tapName.equalsIgnoreCase("newVerisonURL")) {

									checkVersion(parser.nextText());

								}
							} else {
								if (tapName.equalsIgnoreCase("newVerison")) {
									PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
									int versionCode = packageInfo.versionCode;
									// With an installed versionCode of 5, a server value of "6"
									// sets newVersionFound and a value of "5" shows the
									// already-latest toast; non-numeric text throws, which the
									// outer catch swallows and which ends the parse.
									if (versionCode < Integer.parseInt(parser.nextText())) {
										newVersionFound = true;

									} else {
										ToastUtils.show(EXGaunYuActivity.this,
												"已是最新版本");
									}
								}

							}
							break;
						case XmlPullParser.TEXT:
							break;
						case XmlPullParser.END_TAG:
							break;
						}
						event = parser.next();
					}

					tInputStringStream.close();
				} catch (Exception e) {
				}
			}
		});
	}
	
	
	
	
	
	
	
	
	
	/**
	 * This is a fixed path under external storage in lantaria/cjcc; DownloadFileTask writes the
	 * APK here and onPostExecute installs it from the same path.
	 */
	private static final String FILE_NAME = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ "lantaria" + File.separator + "cjcc" + File.separator + "EXMonitor_new.apk";

	private OperatingDialog dialog = null;
	private ProgressDialog pDialog = null;

	/**
	 * 检查版本更新
	 * 
	 * @param webUrl
	 */
	public void checkVersion(final String webUrl) {
		downloadTask = new DownloadFileTask();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.").setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				UtilData.isDialogShowed = false;
				pDialog = new ProgressDialog(EXGaunYuActivity.this);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setMax(100);
				pDialog.setTitle(R.string.downloading);
				pDialog.setIcon(android.R.drawable.stat_sys_download);
				pDialog.setButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// cancel(true) interrupts the background work, and a cancelled AsyncTask
						// does not run onPostExecute, so no installer is opened.
						downloadTask.cancel(true);
					}
				});
				pDialog.show();
				downloadTask.execute(webUrl);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Shows pBar and streams the response on an xUtils background task to EXMonitor_<name>.apk in
	 * the external storage root, 1024 bytes at a time. A ClientProtocolException or IOException
	 * prints its trace, and down is not reached.
	 */
	void downFile(final String url, final String name) {
		pBar.show();
		x.task().post(new Runnable() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(Environment.getExternalStorageDirectory(), "EXMonitor_" + name + ".apk");
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						// read returns the number of bytes filled, and only that many are written,
						// so a short final chunk is copied exactly.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							if (length > 0) {
							}
						}
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posting through handler makes pBar.cancel and update run on the activity's thread rather
	 * than the download thread.
	 */
	void down() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	/**
	 * The APK is checked against the installed app's signatures before the installer opens; on a
	 * mismatch it is deleted and a failure toast is shown.
	 */
	void update() {
		File apk = new File(Environment.getExternalStorageDirectory(), "EXMonitor_" + nameapk + ".apk");
		if (!hasSameSignature(apk)) {
			apk.delete();
			Toast.makeText(EXGaunYuActivity.this, R.string.downloadFailure, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns false when the archive cannot be read, has no signatures, the installed signatures
	 * are null, or any exception occurs.
	 */
	private boolean hasSameSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			// Arrays.equals needs the same number of signatures in the same order, each equal by
			// Signature.equals.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Posts disableUser with disable "0" to port 89 of UtilData.address with a 10000 ms timeout; a
	 * failure does nothing and leaves the user logged in.
	 */
	protected void zhuxiao() {
		String url = "http://" + UtilData.address + ":89/gpsonline/NBAPI";
		HttpUtils httpUtils = new HttpUtils(10000);
		RequestParams params = new RequestParams();
		// Kind 0 sends the user id; any other kind sends the vehicle id instead.
		if (EXData.kind == 0) {
			params.addBodyParameter("userid", "" + EXData.uid);
		} else {
			params.addBodyParameter("vhcid", "" + EXData.vid);
		}
		params.addBodyParameter("method", "disableUser");
		params.addBodyParameter("disable", "0");
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Success turns off push, ends the app through GlobalApplication.exit, stops
				// timeLoop and empties the shared static lists so the next login starts clean.
				PushManager.getInstance().turnOffPush(getApplicationContext());
				UtilData.isDialogShowed = false;

				GlobalApplication.exit();
				EXData.timeLoop = false;
				EXData.clearData();
				UtilData.clearData();
				PushManager.getInstance().turnOffPush(getApplicationContext());
				EXData.shefangVehicle.clear();
				EXData.shefangVhcId.clear();
				EXData.shefangCircle.clear();
				EXData.bdShefangCircle.clear();
				EXData.listids.clear();
				Intent inte = new Intent(EXGaunYuActivity.this, LoginActivity.class);
				EXData.loginshowtype = 0;
				EXData.shebeiId_list.clear();
				// The zhuxiaologin extra tells LoginActivity that it was opened by deregistering.
				inte.putExtra("zhuxiaologin", true);

				startActivity(inte);
				EXData.shefangVehicle.clear();
			}
		});
	}

	private DownloadFileTask downloadTask = null;

	/**
	 * Takes the URL as its single parameter, reports whole-percent progress, and returns whether
	 * the APK was saved and passed the signature check.
	 */
	class DownloadFileTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			InputStream is = null;
			OutputStream os = null;
			// The whole body is held in memory first; 30 * 1024 * 1000 is 30,720,000 bytes, and a
			// longer body throws inside the loop, which the catch turns into false.
			byte[] buf = new byte[30 * 1024 * 1000];
			try {
				URL url = new URL(params[0]);
				URLConnection conn = url.openConnection();
				final int length = conn.getContentLength();
				System.out.println("总共：" + length);
				conn.connect();
				is = conn.getInputStream();
				int count = 0;
				if (is != null) {
					int ch = -1;
					int cur = 0;
					while ((ch = is.read()) != -1) {
						buf[count++] = (byte) ch;
						// With 250 of 1000 bytes read, progress is 250 / 1000 * 100 = 25.
						int progress = (int) (((float) count) / length * 100);
						if (progress > cur) {
							cur = cur + 1;
							publishProgress(cur);
						}
						cur = progress;
					}
				}
				is.close();
				System.out.println("文件大小：" + (count / 1024 / 1024f) + "(MB)," + (count / 1024f) + "(KB)," + (count)
						+ "(字节)," + (count * 8) + "(bit位)");
				// Storage is checked only after the download, so an unmounted card still costs a
				// full transfer and then returns false.
				boolean b = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				if (!b) {
					System.out.println("储存卡不存在或不能读写:" + b);
					return false;
				}
				System.out.println("文件路径：" + FILE_NAME);
				File f = new File(FILE_NAME);
				if (!f.getParentFile().exists()) {
					f.getParentFile().mkdirs();
				}
				if (!f.exists()) {
					f.createNewFile();
				}
				os = new FileOutputStream(f);
				os.write(buf, 0, count);
				os.close();
				// A file whose signatures differ from the installed app's is deleted, and the task
				// reports failure.
				if (!hasSameSignature(f)) {
					f.delete();
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					if (is != null)
						is.close();
					if (os != null)
						os.close();
				} catch (IOException e) {
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			System.out.println("下载完成 ：" + result);
			if (dialog != null)
				dialog.close();
			if (pDialog != null)
				pDialog.dismiss();
			if (result) {
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setDataAndType(Uri.fromFile(new File(FILE_NAME)), "application/vnd.android.package-archive");
				startActivity(it);
			} else {
				Toast.makeText(EXGaunYuActivity.this, R.string.downloadFailure, Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Each published value becomes the bar position on the 0 to 100 scale set in
			// checkVersion.
			pDialog.setProgress(values[0]);
		}

	}

}
