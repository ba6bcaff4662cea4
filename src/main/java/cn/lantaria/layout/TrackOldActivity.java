/*
 * Requests one vehicle's track over a time range and shows a loading dialog until the reply
 * arrives. If at least two points are faster than 3, it passes the points and summary to
 * NewGuiJiActivity through GlobalApplication and EXData; otherwise it shows a message. The
 * activity finishes after any reply or failure.
 */
package cn.lantaria.layout;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.lantaria.activity.NewGuiJiActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.TrackData;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.ui.TitleActivity;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.GsonUtils;
import cn.lantaria.util.ToastUtils;
import cn.monitor.beij006.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 轨迹回放: 取 vhcId 在 bTime~eTime 的轨迹, 有两个以上行驶点时交给 NewGuiJiActivity 回放, 没有时提示
 */
public class TrackOldActivity extends TitleActivity {
	private Dialog dialog;

	@Override
	protected int titleId() {
		return R.string.guijihuifang;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.manage_title)).append(" " + intent.getStringExtra("vhcName"));
		String url = "http://" + EXData.sip + ":89/" + GlobalApplication.getInstance().report_method
				+ "/phoneVehicleAction_trackById.action";
		RequestParams params = new RequestParams();
		// A missing vhcId is sent as 0.
		params.addBodyParameter("vid", intent.getIntExtra("vhcId", 0) + "");
		params.addBodyParameter("btime", intent.getStringExtra("bTime"));
		params.addBodyParameter("etime", intent.getStringExtra("eTime"));
		dialog = UpdateUi.createLoadingDialog(this, getString(R.string.dataSumbit));
		dialog.show();
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				TrackData data = GsonUtils.GsonToBean(responseInfo.result, TrackData.class);
				int moving = 0; // NewGuiJiActivity replays only points faster than 3 and needs two of them
				// For example, speeds 0, 5, 2, 8 give moving 2, which is enough to replay.
				for (Vehicle point : data.getPoints())
					if (point.getSpeed() > 3) moving++;
				// This check comes first, so an empty reply shows the server's msg instead of the
				// no-track text.
				if (data.getPoints().isEmpty()) {
					ToastUtils.show(TrackOldActivity.this, data.getMsg());
				} else if (moving < 2) {
					ToastUtils.show(TrackOldActivity.this, getString(R.string.meiyouguiji));
				} else {
					// The points and summary travel through shared static state rather than the
					// intent, so they must be set before startActivity.
					GlobalApplication.getInstance().allPoint.clear();
					GlobalApplication.getInstance().allPoint.addAll(data.getPoints());
					EXData.meanSpeed = data.getMeanSpeed();
					EXData.travelTime = data.getTravelTime();
					EXData.parks = data.getParks();
					startActivity(new Intent(TrackOldActivity.this, NewGuiJiActivity.class));
				}
				// Finishing here means that leaving the replay or a toast returns to the screen
				// before this one.
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.show(TrackOldActivity.this, msg);
				finish();
			}
		});
	}
}
