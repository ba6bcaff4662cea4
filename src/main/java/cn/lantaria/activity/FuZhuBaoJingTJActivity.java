/*
 * Lists driver-assistance alarm detail rows for the vehicle and time range passed in the Intent,
 * loading 100 rows per page. loadReportDistance posts the range, vehicle ids and page number to
 * the server at EXData.sip. It appends each page's listData to listData, which backs
 * FuZhuMingXIAdapter. The scroll callbacks track the last visible position and request the next
 * page when the list stops on the footer, using obdpage, isloading and isbottom to coordinate. Row
 * buttons call getphoto, which fetches photo or video addresses and opens a viewer through static
 * EXData fields, or they open a location screen.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.adapter.FuZhuMingXIAdapter;
import cn.lantaria.adapter.OBDTreeAdapter;
import cn.lantaria.data.EXData;
import cn.lantaria.data.FuZhuBaojingMingXiData;
import cn.lantaria.data.FuZhuPhotoDta;
import cn.lantaria.data.FuZhuVideoData;
import cn.lantaria.data.obdtongjiData;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.monitor.beij006.R;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuZhuBaoJingTJActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {
    private ListView listview;
    private Button backBtn;
    private TextView rightBtn;
    private OBDTreeAdapter adapter = null;
    private Context context;
    private Dialog dialog;
    private Integer days = 0;

    private Button btn_beginTime, btn_endTime;
    /**
     * Request code matched in onActivityResult, together with result code 1.
     */
    private int REQUEST_REGION_PICK = 5;
    /**
     * Overwritten in onCreate by the Intent's btime and etime extras, which are posted unchanged.
     */
    private String btime = "", etime = "";
    /**
     * obdpage starts at 1 and is raised by scrolling. obdrow is the fixed page size sent with each
     * request.
     */
    private int obdpage = 1, obdrow = 100;
    /**
     * Comma-separated ids. onActivityResult counts them with split(",").
     */
    private String vhcIds;
    private boolean isLast = false;
    private List<obdtongjiData> obdtongjiList = new ArrayList<obdtongjiData>();
    /**
     * Inflated once in onCreate. It is attached when more than 90 rows are loaded and removed when
     * a scrolled-for page comes back empty.
     */
    private View footerView = null;
    /**
     * Becomes true once a page is requested by scrolling. It picks which toast an empty result
     * shows.
     */
    private boolean isbottom = false;
    /**
     * Set while a later page is requested, so scrolling to the footer again asks for no further page.
     */
    private boolean isloading = false;
    /**
     * Last visible list position, written by onScroll and compared in onScrollStateChanged.
     */
    int visiableLastIndex = 0;

    TextView titleTextView;
    private String vName;
    FuZhuMingXIAdapter fuZhuMingXIAdapter;
    /**
     * Rows backing the adapter. Each page is appended, so item positions from the adapter index
     * into it.
     */
    List<FuZhuBaojingMingXiData.ListDataBean> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page 1 makes loadReportDistance show the loading dialog.
        obdpage = 1;
        setContentView(R.layout.activity_pmtj);

        vhcIds = this.getIntent().getStringExtra("vhcids");
        vName = this.getIntent().getStringExtra("vName");

        btime = this.getIntent().getStringExtra("btime");
        etime = this.getIntent().getStringExtra("etime");

        // The vehicle name is also kept in the static EXData.fuzhumingxivname.
        EXData.fuzhumingxivname = vName;
        System.out.print("车辆ID==" + vhcIds);
        listData = new ArrayList<>();


        titleTextView  = (TextView)findViewById(R.id.titleTextView);
        titleTextView.setText(vName);
        listview = (ListView) findViewById(R.id.listview);
        backBtn = (Button) findViewById(R.id.btn_back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        context = this;
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(this);
        btn_beginTime = (Button) findViewById(R.id.btn_beginTime);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Inflated here but not attached; loadReportDistance adds it once enough rows exist.
        footerView = LayoutInflater.from(context).inflate(R.layout.footload, null);
        listview.setOnScrollListener(this);
        // Starts the first page request before the adapter is created on the next lines.
        loadReportDistance();

        fuZhuMingXIAdapter = new FuZhuMingXIAdapter(context, listData);
        listview.setAdapter(fuZhuMingXIAdapter);
        // Buttons 1 and 2 fetch the row's photos ("0") or video ("1"), keyed by the row's remark.
        // Button 3 opens FuZhuWeiZhiActivity with the row's coordinates and position text.
        fuZhuMingXIAdapter.setmItemOnClickListener(new FuZhuMingXIAdapter.ItemOnClickListener() {
            @Override
            public void itemOnClickListener1(View v, int position) {

                String mparam = listData.get(position).getRemark();
                String outInto = "0";

                getphoto(mparam, outInto);

            }

            @Override
            public void itemOnClickListener2(View v, int position) {

                String mparam = listData.get(position).getRemark();
                String outInto = "1";

                getphoto(mparam, outInto);
            }

            @Override
            public void itemOnClickListener3(View v, int position) {

                Intent intent = new Intent();
                intent.setClass(FuZhuBaoJingTJActivity.this, FuZhuWeiZhiActivity.class);

                intent.putExtra("lat", listData.get(position).getLat());
                intent.putExtra("lng", listData.get(position).getLng());
                intent.putExtra("weizhi", listData.get(position).getPosinfo());
                intent.putExtra("vName", vName);
                startActivity(intent);

            }
        });
    }


    /**
     * Posts the filter and the current obdpage. Both callbacks clear isloading and dismiss the
     * dialog, so a later scroll can ask for another page even after a failure.
     */
    public void loadReportDistance() {

        // Only page 1 creates a dialog. Later pages dismiss the dialog object kept from page 1.
        if (obdpage == 1) {
            dialog = UpdateUi
                    .createLoadingDialog(context, "正在处理数据,请稍候…");
            dialog.show();
        }


        String url = "http://" + EXData.sip + ":89/exstatic/json/pageAction_adsAlarmMxNew.action";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("btime", btime);
        params.addBodyParameter("etime", etime);
        params.addBodyParameter("vhcids", vhcIds);
        // Fixed values sent with every list request.
        params.addBodyParameter("type", "");
        params.addBodyParameter("outInto", "0");
        params.addBodyParameter("mparam", "1");

        // Sent as strings, for example "2" and "100" for the second scrolled page.
        params.addBodyParameter("page", obdpage + "");
        params.addBodyParameter("rows", obdrow + "");


        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                isloading = false;
                dialog.dismiss();
                ToastUtils.show(FuZhuBaoJingTJActivity.this, getResources().getString(R.string.requestback));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Cleared first, so a parse error below still lets another page be requested.
                isloading = false;
                System.out.println("请求成功");
                String result = responseInfo.result;
                System.out.println("辅助驾驶报警统计明细" + result);
                if (result != null) {
                    Gson gson = new Gson();
                    JSONObject jsonObject = HelpUtil.getJSONObject(result);
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("listData");
                        // An empty page at the bottom shows the end-of-data toast and drops the
                        // footer. An empty first load shows the no-data toast.
                        if (jsonArray.length() == 0) {

                            if (isbottom == true) {
                                Toast.makeText(FuZhuBaoJingTJActivity.this, getResources().getString(R.string.allnotmessage), Toast.LENGTH_LONG).show();
                                if (listview.getFooterViewsCount() > 0) {
                                    listview.removeFooterView(footerView);
                                }
                            } else {
                                Toast.makeText(FuZhuBaoJingTJActivity.this, getResources().getString(R.string.notmessage), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Gson maps the whole response into the static
                            // EXData.fuZhuBaojingMingXiData. Each of its rows is then appended to
                            // listData.
                            EXData.fuZhuBaojingMingXiData = gson.fromJson(result, FuZhuBaojingMingXiData.class);
                            for (int i = 0; i < EXData.fuZhuBaojingMingXiData.getListData().size(); i++) {
                                jsonArray.get(i).toString();
                                FuZhuBaojingMingXiData.ListDataBean yueCaoZuoList = EXData.fuZhuBaojingMingXiData.getListData().get(i);
                                listData.add(yueCaoZuoList);
                            }

                            // Passes the grown listData to the adapter again so the new rows show.
                            fuZhuMingXIAdapter.setFuZhuMingXIAdapter(listData);


                            //如果超过了90条就加上底部加载更多
                            if (listData.size() > 90) {
                                if (listview.getFooterViewsCount() == 0) {
                                    listview.addFooterView(footerView);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(FuZhuBaoJingTJActivity.this, getResources().getString(R.string.requestback));
                    }


                }
                // Runs after parsing whether or not a result arrived, for every page.
                dialog.dismiss();
            }
        });
    }



    /**
     * Posts the row's remark and the media type. An empty listData shows tip2 for photos or tip3
     * for video. Photos fill EXData.fuzhuphotodata with one address per item and open
     * LiuLanTuPianActivity. A video takes only the first item's address and passes it both as an
     * extra and in EXData.videurl.
     */
    public void getphoto(String mparam, String outInto) {
        //outInto 0：图片、1：视频

        String url = "http://" + EXData.sip + ":89/exstatic/json/pageAction_adsFile.action";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("mparam", mparam);
        params.addBodyParameter("outInto", outInto);


        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Uses the dialog field created by loadReportDistance on page 1.
                dialog.dismiss();
                ToastUtils.show(FuZhuBaoJingTJActivity.this, getResources().getString(R.string.requestback));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                System.out.println("获取图片或视频" + result);
                if (result != null) {
                    Gson gson = new Gson();
                    JSONObject jsonObject = HelpUtil.getJSONObject(result);
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("listData");
                        if (jsonArray.length() == 0) {

                            if (outInto.equals("0")) {
                                Toast.makeText(FuZhuBaoJingTJActivity.this, context.getString(R.string.tip2), Toast.LENGTH_LONG).show();
                            } else if (outInto.equals("1")) {
                                Toast.makeText(FuZhuBaoJingTJActivity.this, context.getString(R.string.tip3), Toast.LENGTH_LONG).show();
                            }


                        } else {

                            // Cleared for both media types, so a video request also empties the
                            // stored photo addresses.
                            EXData.fuzhuphotodata.clear();

                            if (outInto.equals("0")) {
                                EXData.fuZhuPhotoDta = gson.fromJson(result, FuZhuPhotoDta.class);

                                for (int i = 0; i < EXData.fuZhuPhotoDta.getListData().size(); i++) {

                                    FuZhuPhotoDta.ListDataBean yueCaoZuoList = EXData.fuZhuPhotoDta.getListData().get(i);

                                    // Each address is built from the host in EXData.sip and the
                                    // item's alarmUrl.
                                    String getJpgName = "http://" + EXData.sip + ":/Interface/" + yueCaoZuoList.getAlarmUrl();
                                    EXData.fuzhuphotodata.add(getJpgName);

                                }
                                Intent intent = new Intent();


                                intent.setClass(context, LiuLanTuPianActivity.class);
                                context.startActivity(intent);


                            } else if (outInto.equals("1")) {


                                EXData.fuZhuVideoData = gson.fromJson(result, FuZhuVideoData.class);
                                // Only the first item of the video list is used.
                                FuZhuVideoData.ListDataBean videoListData = EXData.fuZhuVideoData.getListData().get(0);


                                String videoUrl = "http://" + EXData.sip + ":/Interface/" + videoListData.getAlarmUrl();

                                if (videoUrl.length() > 0) {
                                    // Removes every '[' and ']' character, so an alarmUrl of
                                    // "[a.mp4]" becomes "a.mp4".
                                    videoUrl = videoUrl.replaceAll("[\\[\\]]", "");


                                    Intent intent = new Intent();
                                    intent.setClass(FuZhuBaoJingTJActivity.this, FuZhuBaoJingVedioActivity.class);
                                    intent.putExtra("vName", vName);
                                    intent.putExtra("type", "");
                                    System.out.print("视频地址=======" + videoUrl);
                                    intent.putExtra("vedio", videoUrl);
                                    EXData.videurl = videoUrl;

                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, context.getString(R.string.tip3), Toast.LENGTH_LONG).show();
                                }


                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(FuZhuBaoJingTJActivity.this, getResources().getString(R.string.requestback));
                    }
                }
            }
        });
    }


    /**
     * Parses both times as yyyy-MM-dd HH:mm:ss and returns whole days, truncated. Example: times
     * 36 hours apart give 129600 s / 86400 = 1. The hour, minute and second values are computed
     * but only day is returned. A ParseException returns 0.
     */
    public static long getBetweenDays(String startTime, String lastTime) {

        long betweenDays = 0;
        try {
            SimpleDateFormat sdfYMDHMS = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date parse = sdfYMDHMS.parse(startTime);
            Date parse2 = sdfYMDHMS.parse(lastTime);
            long diff = (parse2.getTime() - parse.getTime()) / 1000;
            //计算差多少天
            long day = diff / 86400;
            //计算差多少小时
            long hour = diff % 86400 / 3600;
            //计算差多少分钟
            long min = diff % 3600 / 60;

            long s = diff % 60 / 60;

            betweenDays = day;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return betweenDays;
    }

    /**
     * Moves the current time back by longtime days and formats it, date-only when flag is 0 and
     * with the time otherwise. Example: longtime 7 gives the time seven days ago, and a negative
     * value moves forward.
     */
    public static String todaysCalendar(int flag, int longtime) {

        SimpleDateFormat DateFormat;
        Date currentTime = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        System.out.println("当前日期" + format.format(currentTime));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        calendar.add(Calendar.DAY_OF_MONTH, -longtime);
        String suo = "";
        if (flag == 0) {

            DateFormat = new SimpleDateFormat("yyyy-MM-dd");

            suo = DateFormat.format(calendar.getTime());
        } else {

            DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            suo = DateFormat.format(calendar.getTime());
        }
        return suo;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGION_PICK && resultCode == 1) {
            //车辆选择后的回调处理
            System.out.println("回调了");
            vhcIds = data.getStringExtra("vhcIds");
            if (vhcIds != null && vhcIds.length() > 0) {
                if (vhcIds.split(",").length == 1) {
                    //只选择了一辆车
                    loadReportDistance();
                } else {
                    Toast.makeText(FuZhuBaoJingTJActivity.this, context.getString(R.string.tip1), Toast.LENGTH_LONG).show();
                }
            } else {
                ToastUtils.show(context, context.getString(R.string.xuanceshebei), 2000);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("adapter11===", fuZhuMingXIAdapter.getCount() + "," + visiableLastIndex + "," + scrollState);
        // The footer takes the position after the last row. Example: with 100 rows, the footer is
        // at position 100, and once it is visible and scrolling stops, 100 <= 100 requests the
        // next page. Without a footer the last index stays at 99, so no page is requested.
        if (!isloading && fuZhuMingXIAdapter.getCount() <= visiableLastIndex && scrollState == SCROLL_STATE_IDLE) {
            System.out.print("加载更多");
            isloading = true;
            // The page number goes up before the request is sent, so a failed request still counts
            // as a page used.
            obdpage++;
            isbottom = true;
            System.out.println("开始请求下一页" + obdpage);

            loadReportDistance();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a first visible item of 5 with 10 visible rows gives 14.
        visiableLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * The same pattern getBetweenDays parses with.
     */
    public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu shows no items.
        return true;
    }
}
