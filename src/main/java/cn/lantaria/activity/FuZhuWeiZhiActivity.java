/*
 * Shows an alarm location: the vehicle name as title, the address text and an AMap marker centred
 * at zoom 16. All values come from the intent extras "vName", "weizhi", "lat" and "lng". The
 * TextureMapView's lifecycle methods are forwarded from the activity's, as that map view requires.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.monitor.beij006.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 报警位置: 车辆名称, 地址, 地图上 lat/lng 处的标记
 */
public class FuZhuWeiZhiActivity extends Activity {
	private TextureMapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuzhuweizhi);
		String vName = getIntent().getStringExtra("vName");
		((TextView) findViewById(R.id.manage_title)).setText(vName);
		((TextView) findViewById(R.id.weizhi)).setText(getIntent().getStringExtra("weizhi"));
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (TextureMapView) findViewById(R.id.map);
		// Must receive the saved state before getMap is used below.
		mapView.onCreate(savedInstanceState);
		AMap aMap = mapView.getMap();
		// Missing coordinates default to 0, 0, which places the marker at that point rather than
		// failing.
		LatLng latLng = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
		aMap.addMarker(new MarkerOptions().position(latLng).title(vName));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
