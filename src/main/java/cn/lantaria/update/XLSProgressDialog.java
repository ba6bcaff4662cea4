/*
 * Downloads a temperature-detail spreadsheet for the given vehicles and time range from the server
 * in EXData.sip into the app's external Downloads folder, while the dialog shows a progress bar.
 * The constructor fixes the request URL and the target file, and onCreate starts the xUtils GET.
 * The callbacks then move the bar, toast the saved path or a failure, and close the dialog when
 * the request ends, so the dialog and the download share one lifetime.
 */
package cn.lantaria.update;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.lantaria.data.EXData;
import cn.monitor.beij006.R;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载温度明细表格 (xls) 到外部存储, 显示进度, 完成后提示保存位置并关闭
 */
public class XLSProgressDialog extends Dialog {
	private final String url;
	private final File file;
	private ProgressBar progressBar;

	public XLSProgressDialog(Context context, String carids, String btime, String etime, String interval) {
		super(context);
		// Each parameter is passed through Uri.encode, so commas or spaces in the vehicle list or
		// the times cannot split the query string.
		url = "http://" + EXData.sip + ":89/exstatic/json/detailedVehicle_1Action_temp.action?format=xls&carids="
				+ Uri.encode(carids) + "&btime=" + Uri.encode(btime) + "&etime=" + Uri.encode(etime) + "&duration=" + Uri.encode(interval);
		// The file name turns commas into underscores and keeps only the digits of btime: carids
		// "5,6" with btime "08:30:00" gives "wendu_5_6_083000.xls", so the same vehicles and begin
		// time reuse the same file.
		file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				"wendu_" + carids.replace(',', '_') + "_" + btime.replaceAll("\\D", "") + ".xls");
		setTitle(R.string.downloading);
		// Touches outside the dialog do not close it while the download runs.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		// The bar stays indeterminate until the server reports a total size.
		progressBar.setIndeterminate(true);
		setContentView(progressBar);
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(file.getPath());
		x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// A total of zero or less means the length is unknown, and the bar stays
				// indeterminate; 512 of 2048 bytes sets the bar to 25.
				if (total > 0) {
					progressBar.setIndeterminate(false);
					progressBar.setMax(100);
					progressBar.setProgress((int) (current * 100 / total));
				}
			}

			@Override
			public void onSuccess(File result) {
				Toast.makeText(getContext(), getContext().getString(R.string.xls_saved, result.getPath()), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(getContext(), R.string.downloadFailure, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// onFinished follows success, error or cancel, so the dialog closes after the
				// matching toast in every case.
				dismiss();
			}
		});
	}
}
