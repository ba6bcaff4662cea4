/*
 * Shows one vehicle's parking records in a list with a summary header. onCreate inflates the
 * header, and InitHeadView binds its four TextViews and then posts a Runnable that fills them. The
 * vehicle name, park count and park time come from Intent extras, and the alarm setting comes from
 * EXData.stopAlarmTime. The header is attached before the adapter, which is built over the static
 * EXData.parks list.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.adapter.EXParkAdapter;
import cn.lantaria.data.EXData;
import cn.monitor.beij006.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.xutils.x;

public class EXTrackParkDetailActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.ex_backBtn)
    private Button ex_backBtn;
    @ViewInject(R.id.park_listview)
    private ListView park_listview;
    private EXParkAdapter adapter;
   /**
    * Header row inflated from parkdetail_top. It is bound in InitHeadView and attached as the list
    * header.
    */
   private View ListViewHeard;
    /**
     * Set to this in onCreate.
     */
    public Context context;
    public   TextView shebeinameview;/**设备名称 id*/
    public   TextView tingchecishu;/**停车次数id*/
    public   TextView tingcheshichang;/**停车时长id*/
    public   TextView tingcheshezhi;/**停车超时报警id*/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expark_detail);
        ViewUtils.inject(this);
        context = this;
        ListViewHeard = LayoutInflater.from(this).inflate(R.layout.parkdetail_top, null);
        if (ListViewHeard!=null){
            InitHeadView(ListViewHeard);
        }
        // Falls back to a direct lookup if injection left the field null.
        if (park_listview==null){
            park_listview = (ListView) findViewById(R.id.park_listview);
        }
        // The header is added before setAdapter. Older ListView versions accept headers only
        // before an adapter is set.
        park_listview.addHeaderView(ListViewHeard);
        // The rows come from the static EXData.parks list, so they show whatever was stored there
        // before this screen opened.
        adapter = new EXParkAdapter(this, EXData.parks);
        park_listview.setAdapter(adapter);
        ex_backBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ex_backBtn:
                finish();
                break;
        }
    }
        /**
         * Binds the header TextViews, then hands the text filling to a Runnable posted through
         * x.task(). Any exception during the lookups is caught and ignored, so the header keeps
         * its layout text.
         */
        public void InitHeadView(View view){
            if (view!=null){
                try {
                    shebeinameview = (TextView) view.findViewById(R.id.vhcNam);/**设备名称*/
                    tingchecishu = (TextView) view.findViewById(R.id.tingchecishu);/**停车次数*/
                    tingcheshichang = (TextView) view.findViewById(R.id.tingcheshichang);/**停车时长*/
                    tingcheshezhi = (TextView) view.findViewById(R.id.shezhitingche);/**停车超时设置*/

                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing extra leaves that TextView with its layout text. The alarm
                            // setting is always written.
                            Intent intent = getIntent();
                            String vhcname =  intent.getStringExtra("vhcname");
                          String  parkcount =  intent.getStringExtra("parkcount");
                         String   parktimes =  intent.getStringExtra("parktimes");

                            if(vhcname !=null ){
                                shebeinameview.setText(vhcname);
                            }
                            if(parkcount!=null){
                                tingchecishu.setText(parkcount);
                            }
                            if(parktimes!=null){
                                tingcheshichang.setText(parktimes);
                            }
                            // "" + turns the value into text, so a value of 30 shows as "30".
                            tingcheshezhi.setText(""+EXData.stopAlarmTime);
                        }
                    });

                }catch (Exception e){

                }

            }

        }
}
