/*
 * Replays a recorded vehicle track on an AMap satellite map and can capture that replay as a
 * screen recording. onCreate keeps only the points with speed above 3 from the application-wide
 * list and builds parallel lists of coordinates and Vehicle records. Once the map loads,
 * kaishibofang draws the first segment and starts a ThreadShow worker. The worker adds one segment
 * every 50 ms, moves the car marker and camera, and posts messages to the main-thread handler to
 * update the distance and, at the end, reveal the stats and buttons. The shared index, the static
 * EXData.isshauxin flag and the thread field tie these steps together. Recording goes through
 * ScreenUtil and a bound ScreenRecordService: a granted capture request restarts the replay, and
 * the end-of-replay message stops the recording.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.service.CommonUtil;
import cn.lantaria.service.ScreenRecordService;
import cn.lantaria.service.ScreenUtil;
import cn.lantaria.service.ToastUtil;
import cn.lantaria.util.RecorderMnifestUtil;
import cn.lantaria.util.Utils;
import cn.monitor.beij006.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnMapLoadedListener, registered in onCreate, so the replay starts only once the map
 * is ready.
 */
public class NewGuiJiActivity extends Activity implements AMap.OnMapLoadedListener {
    public static final String TAG = Activity.class.getSimpleName();
    public Context context;

    public Marker mCarMarker;

    public AMap aMap;
    private ServiceConnection mServiceConnection;
    /**
     * True while a recording started from this screen is running; set in onActivityResult and
     * cleared by the end-of-replay message before it schedules the stop.
     */
    boolean isluzhi = false;
    /**
     * Registered with ScreenUtil in startScreenRecordService; only onStopRecord acts, showing the
     * saved file path in a toast.
     */
    private ScreenUtil.RecordListener recordListener = new ScreenUtil.RecordListener() {
        @Override
        public void onStartRecord() {

        }

        @Override
        public void onPauseRecord() {

        }

        @Override
        public void onResumeRecord() {

        }

        @Override
        public void onStopRecord(String filePath) {
            ToastUtil.show(context, filePath);
        }

        @Override
        public void onRecording(String millisUntilFinished) {

        }
    };
    //控制地图的加载
    TextureMapView mMapView = null;
    ArrayList<Point> mPositions = new ArrayList<>();
    /**
     * Route points after the speed filter, with the correction offsets added; kept in the same
     * order as allPoint, so one index addresses both.
     */
    ArrayList<LatLng> latLngList = new ArrayList<>();
    //绘制线路
    Polyline polyline = null;
    List<LatLng> latLngs = new ArrayList<>();
    /**
     * Holds only the two points of the segment being drawn, and is refilled for each step.
     */
    List<LatLng> newlatLngs = new ArrayList<>();
    //路更新过的脚标值
    int index = 1;
    Marker aMarker = null;  //车的标记
    MarkerOptions markerOptions = null;
    /**
     * Vehicles that passed the speed filter, read by message 0 at the current index to show the
     * distance.
     */
    public List<Vehicle> allPoint = new ArrayList<>();
    //回放线程
    Thread thread = null;
    /**
     * Main-thread handler. The worker thread posts 0 after each step and 1 once at the end,
     * because the views must be changed on the main thread.
     */
    Handler handler;
    TextView fanhui;
    /**
     * 分享录屏请求码
     */
    private int REQUEST_CODE = 1;

    Button fenxiang;
    Activity activity = null;

    TextView licheng;
    TextView junsu;
    TextView shichang;
    ImageView junsuImg;
    ImageView shichangImg;

    TextView xian;

    /**
     * Camera zoom used while following the car: 11 by default, raised to 12 in onCreate for short
     * tracks.
     */
    int zoom = 11;
    ImageView chongfangico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newguiji);
        CommonUtil.init(NewGuiJiActivity.this);
        context = this;
        activity = this;
        EXData.NewGuiJiActivity = this;
        hideStatusNavigationBar(activity);
        fenxiang = (Button) findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是否有录屏权限
                if (RecorderMnifestUtil.isHasPermission(context)) {
                    // The capture result comes back in onActivityResult under REQUEST_CODE, which
                    // restarts the replay before recording begins.
                    ScreenUtil.startScreenRecord(activity, REQUEST_CODE);
                } else {
                    //没有则创建权限框
                    Utils.verifyAudioPermissions(activity);
                }

            }
        });


        licheng = (TextView) findViewById(R.id.licheng);
        junsu = (TextView) findViewById(R.id.junsu);
        shichang = (TextView) findViewById(R.id.shichang);

        junsuImg = (ImageView) findViewById(R.id.junsuimg);
        shichangImg = (ImageView) findViewById(R.id.shichangimg);

        xian = (TextView) findViewById(R.id.xian);
        chongfangico = (ImageView) findViewById(R.id.chongfang);
        chongfangico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The replay icon is visible only after a replay has ended, when the thread field
                // is already null. Clearing the map removes the route and all markers, and nulling
                // polyline and aMarker makes kaishibofang redraw the start segment and the car
                // from scratch.
                aMap.clear();
                polyline = null;
                aMarker.remove();
                aMarker = null;
                newlatLngs.clear();
                kaishibofang();

            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Reads the shared index. allPoint and latLngList are filled together, so
                        // this is the distance of the vehicle whose point the car marker was moved
                        // to.
                        licheng.setText(format(allPoint.get(index).getDistance()));
                        break;
                    // Sent once, when the worker reaches the last point: it shows mean speed,
                    // travel time, the divider and the replay icon again.
                    case 1:

                        if (junsu.getVisibility() == View.INVISIBLE) {
                            junsu.setVisibility(View.VISIBLE);
                        }
                        if (shichang.getVisibility() == View.INVISIBLE) {
                            shichang.setVisibility(View.VISIBLE);
                        }
                        if (junsuImg.getVisibility() == View.INVISIBLE) {
                            junsuImg.setVisibility(View.VISIBLE);
                        }
                        if (shichangImg.getVisibility() == View.INVISIBLE) {
                            shichangImg.setVisibility(View.VISIBLE);
                        }
                        if (xian.getVisibility() == View.INVISIBLE) {
                            xian.setVisibility(View.VISIBLE);
                        }
                        if (chongfangico.getVisibility() == View.GONE) {
                            chongfangico.setVisibility(View.VISIBLE);
                        }
                        junsu.setText(EXData.meanSpeed + "km/h");
                        shichang.setText(EXData.travelTime);
                        // Recording stops 1000 ms after the stats appear, and the share button
                        // returns only then. isluzhi is cleared first, so onPause does not stop
                        // the recording a second time.
                        if (isluzhi == true) {
                            isluzhi = false;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ScreenUtil.stopScreenRecord(context);
                                    if (fenxiang.getVisibility() == View.GONE) {
                                        fenxiang.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 1000);


                        } else {
                            if (fenxiang.getVisibility() == View.GONE) {
                                fenxiang.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        };
        // Binds here, before any share tap, so ScreenUtil receives the service through
        // onServiceConnected.
        startScreenRecordService();


        fanhui = (TextView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both lists are cleared before refilling, so a second pass never appends to old points.
        latLngList.clear();
        allPoint.clear();
        EXData.isshauxin = true;
        for (int i = 0; i < GlobalApplication.getInstance().allPoint.size(); i++) {
            Vehicle vehicle = GlobalApplication.getInstance().allPoint.get(i);
            // Points at speed 3 or below are dropped, so stops add no segments. Each kept vehicle
            // goes into both lists at the same position.
            if (vehicle.getSpeed() > 3) {
                // The stored correction offsets are added to latitude and longitude before
                // drawing.
                latLngList.add(new LatLng(vehicle.getLat() + vehicle.getLat_xz(), vehicle.getLng() + vehicle.getLng_xz()));
                allPoint.add(vehicle);
            }
        }
        System.out.print("轨迹长度" + allPoint.size());
        // Example: a track of 800 kept points uses zoom 12, while one of 1500 keeps zoom 11.
        if (allPoint.size() < 1000) {
            zoom = 12;
        }


        mMapView = (TextureMapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();

        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.setOnMapLoadedListener(this);

        aMap.setInfoWindowAdapter(new AMap.ImageInfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public long getInfoWindowUpdateTime() {
                return 0;
            }
        });

        // With gestures and zoom buttons off, only the code moves the camera during the replay.
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        aMap.showIndoorMap(true);

    }


    /**
     * Starts or restarts the replay. It needs at least two points, which onMapLoaded checks. It
     * hides the stats, divider, replay icon and share button until message 1 shows them again.
     */
    public void kaishibofang() {
        if (fenxiang.getVisibility() == View.VISIBLE) {
            fenxiang.setVisibility(View.GONE);
        }
        if (junsu.getVisibility() == View.VISIBLE) {
            junsu.setVisibility(View.INVISIBLE);
        }
        if (shichang.getVisibility() == View.VISIBLE) {
            shichang.setVisibility(View.INVISIBLE);
        }
        if (junsuImg.getVisibility() == View.VISIBLE) {
            junsuImg.setVisibility(View.INVISIBLE);
        }
        if (shichangImg.getVisibility() == View.VISIBLE) {
            shichangImg.setVisibility(View.INVISIBLE);
        }
        if (xian.getVisibility() == View.VISIBLE) {
            xian.setVisibility(View.INVISIBLE);
        }
        if (chongfangico.getVisibility() == View.VISIBLE) {
            chongfangico.setVisibility(View.GONE);
        }
        if (fenxiang.getVisibility() == View.VISIBLE) {
            fenxiang.setVisibility(View.GONE);
        }
        if (polyline == null) {
            // Jumps to the first point at the chosen zoom, then seeds the segment from point 0 to
            // point 1.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngList.get(0), zoom));
            System.out.println("当前地图级别=" + aMap.getCameraPosition().zoom);
            newlatLngs.add(latLngList.get(0));
            newlatLngs.add(latLngList.get(1));
            addqidianorzhongdian(latLngList.get(0), "qidian");
            // Starting at 1 makes the worker's first step draw the segment from point 1 to point
            // 2. Message 0 then shows the distance at point 1.
            index = 1;
            handler.sendEmptyMessage(0);
            aMap.addPolyline(new PolylineOptions().addAll(newlatLngs).width(30).color(Color.parseColor("#2BE791")));

        }
        if (aMarker == null) {
            addMarker(latLngList.get(0));
        }

        // The worker sets thread to null when it finishes, so a new one starts only if none is
        // running.
        if (thread == null) {
            EXData.isshauxin = true;
            thread = new Thread(new ThreadShow());
            thread.start();
        }


    }

    @Override
    public void onMapLoaded() {
        // 回放要两个行驶点; 界面由系统重建 (进程已结束, 轨迹为空) 时没有, 提示并关闭
        if (latLngList.size() < 2) {
            ToastUtil.show(context, getString(R.string.meiyouguiji));
            finish();
            return;
        }
        // Starts the replay only after the map has loaded.
        kaishibofang();
    }










    /**
     * Builds the moving car marker from the item_guiji_marker layout, using the drawable
     * "guijiico" looked up by name. The 0.5/0.5 anchor centres the icon on each position. The
     * result is stored in aMarker, which the worker moves and the replay paths reset.
     */
    public Marker addMarker(LatLng center) {
        markerOptions = new MarkerOptions();
        markerOptions.position(center);
        markerOptions.title("");
        markerOptions.snippet("");
        int iconId = context.getResources().getIdentifier("guijiico", "drawable", "cn.monitor.beij006");
        Drawable d = context.getResources().getDrawable(iconId);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_guiji_marker, null);
        ((ImageView) view.findViewById(R.id.vhcState)).setImageDrawable(d);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

        markerOptions.icon(bitmap);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.draggable(false);
        aMarker = aMap.addMarker(markerOptions);

        return aMarker;
    }

    /**
     * Fits the camera to every point of the route with 200 px padding. It is called when the
     * replay ends.
     */
    public void showAllRoute() {
        //全部线的显示
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (int i = 0; i < latLngList.size(); i++) {
            boundsBuilder.include(latLngList.get(i));
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
        System.out.println("所有线居中");
    }

    /**
     * Each pass sleeps 50 ms, then draws the segment from index to index + 1 as its own two-point
     * polyline, advances index, posts message 0 and moves the marker and camera. Example: with 5
     * points, the worker steps 1→2, 2→3 and 3→4, then ends at index 4, after about 150 ms.
     */
    class ThreadShow implements Runnable {

        @Override
        public void run() {
            while (EXData.isshauxin) {
                try {
                    Thread.sleep(50);
                    //加轨迹线
                    if (index < latLngList.size() - 1) {
                        newlatLngs.clear();
                        System.out.println("刷新");
                        newlatLngs.add(latLngList.get(index));
                        newlatLngs.add(latLngList.get(index + 1));
                        index = index + 1;
                        handler.sendEmptyMessage(0);
                        aMap.addPolyline(new PolylineOptions().addAll(newlatLngs).width(30).color(Color.parseColor("#2BE791")));
                        //移动小车
                        aMarker.setPosition(latLngList.get(index));
                        //地图移动
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngList.get(index), zoom));
                        // The tilt value passed is the current index, so it grows with each step.
                        aMap.moveCamera(CameraUpdateFactory.changeTilt(index));
                    } else {
                        // Clearing the flag ends the loop after this pass. The thread then adds
                        // the end marker, shows the whole route and nulls the thread field so a
                        // later replay can start a new worker.
                        EXData.isshauxin = false;
                        handler.sendEmptyMessage(1);
                        addqidianorzhongdian(latLngList.get(latLngList.size() - 1), "tracezhongdian");
                        showAllRoute();//所有线居中
                        thread.interrupt();
                        thread = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("thread error...");
                }
            }
        }
    }

    /**
     * The name is a drawable resource name: "qidian" for the start marker and "tracezhongdian" for
     * the end marker. These markers are never moved, and each is tagged with the object -1.
     */
    public void addqidianorzhongdian(LatLng latLng, String name) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        int iconId = context.getResources().getIdentifier(name, "drawable", "cn.monitor.beij006");
        Drawable d = context.getResources().getDrawable(iconId);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.guijiqidianzhongdian_marker, null);
        ((ImageView) view.findViewById(R.id.vhcState)).setImageDrawable(d);
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        Marker aMarkers = aMap.addMarker(markerOptions);
        aMarkers.setObject(-1);
    }


    /**
     * "#.00" always prints two fraction digits, and the integer part may be empty. For example,
     * 3.1f gives "3.10" and 0.5f gives ".50".
     */
    public String format(Float f) {
        //  不足补0  # 有数补0  两者区别
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(f);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops a recording that is still running, for example when the screen is left before the
        // replay ends.
        if (isluzhi == true) {
            ScreenUtil.newstop(context);

        }


    }


    /**
     * Binds ScreenRecordService with BIND_AUTO_CREATE and hands the service from its RecordBinder
     * to ScreenUtil on connect; a disconnect does nothing. onDestroy unbinds with the same
     * connection.
     */
    private void startScreenRecordService() {
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ScreenUtil.setScreenService(((ScreenRecordService.RecordBinder) service).getRecordService());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        Intent intent = new Intent(this, ScreenRecordService.class);
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);

        ScreenUtil.addRecordListener(recordListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        if (activity != null) {
            // Hides the bars again each time the screen returns to the foreground.
            hideStatusNavigationBar(activity);
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // 停下回放线程, 解绑录屏服务, 释放地图
        EXData.isshauxin = false;
        // mServiceConnection was bound in onCreate through startScreenRecordService.
        unbindService(mServiceConnection);
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The first denied result shows a single dialog and returns. "设置" opens this app's details
        // page in system settings, and "取消" only shows a toast. An empty result array shows
        // nothing.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {

                AlertDialog dialog = null;
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("申请权限")
                        .setMessage("这些权限很重要")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtil.show(context, "取消");

                            }
                        })
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);
                            }
                        });
                dialog = builder.create();
                dialog.show();
                return;
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a granted capture, the replay restarts from the start and the result then goes to
        // ScreenUtil.setUpData. isluzhi is set, so message 1 stops the recording. Any other
        // request code or result shows the refusal toast.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                hideStatusNavigationBar(activity);
                if (aMarker == null) { // 地图还没载入 (界面重建): 只开始录屏, 回放由 onMapLoaded 开始
                    isluzhi = true;
                    ScreenUtil.setUpData(resultCode, data);
                    return;
                }
                // Same reset as the replay icon, so the recording covers the whole track.
                aMap.clear();
                polyline = null;
                aMarker.remove();
                aMarker = null;
                newlatLngs.clear();
                kaishibofang();

                isluzhi = true;
                ScreenUtil.setUpData(resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ToastUtil.show(this, "拒绝录屏");
        }
    }

    /**
     * 用来隐藏虚拟按键
     */
    public static void hideStatusNavigationBar(Activity activity) {

        // Below API 16, only the window fullscreen flag is set. Newer versions hide both the
        // status and navigation bars, and the sticky immersive flag hides bars again after the
        // user swipes them in.
        if (Build.VERSION.SDK_INT < 16) {
            //for android 低于4.1的 API版本
            //设置全屏的相关属性，获取当前的屏幕状态，然后设置全屏
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //for android 4.1及以上的 API版本
            View v = activity.getWindow().getDecorView();
            int ui_flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            v.setSystemUiVisibility(ui_flag);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed, so back does nothing; fanhui, which calls finish, is
        // the way out.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
