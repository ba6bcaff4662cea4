/*
 * Shows every image URL in EXData.fuzhuphotodata in a vertical list. Each URL is downloaded with
 * xUtils into the cache directory and then decoded into its ImageView.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.util.ToastUtils;
import cn.monitor.beij006.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 浏览图片: EXData.fuzhuphotodata 里的图片地址, 下载后依次显示
 */
public class LiuLanTuPianActivity extends Activity {
	private LinearLayout tupianList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liulantupian);
		((TextView) findViewById(R.id.manage_title)).setText(R.string.liulantupian);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tupianList = (LinearLayout) findViewById(R.id.tupian_list);
		for (String url : EXData.fuzhuphotodata) {
			// The ImageView is added before its download starts, so the images stay in list order
			// whatever order the downloads finish in.
			ImageView imageView = new ImageView(this);
			imageView.setAdjustViewBounds(true);
			tupianList.addView(imageView);
			loadImage(url, imageView);
		}
	}

	private void loadImage(String url, final ImageView imageView) {
		RequestParams params = new RequestParams(url);
		// The file is named after the last path segment, so a URL ending in /a.jpg saves to
		// cacheDir/a.jpg; two URLs with the same last segment share one file.
		params.setSaveFilePath(new File(getCacheDir(), url.substring(url.lastIndexOf('/') + 1)).getPath());
		x.http().get(params, new Callback.CommonCallback<File>() {
			@Override
			public void onSuccess(File result) {
				imageView.setImageBitmap(BitmapFactory.decodeFile(result.getPath()));
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// One toast per failed image; that slot stays empty.
				ToastUtils.show(LiuLanTuPianActivity.this, getString(R.string.requestback));
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
