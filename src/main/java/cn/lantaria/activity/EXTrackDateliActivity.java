/*
 * Shows the application's shared vehicle list ten rows at a time in a pull-to-refresh list.
 * onCreate copies the first page into newlist, hands newlist to the adapter and sets lastIndex.
 * Each load-more gesture starts a MyAsyncTask that copies the next rows after lastIndex into its
 * own buffer in the background. onPostExecute appends that buffer to newlist on the main thread
 * and tells the list whether more rows remain. A pull-to-refresh only waits and then completes,
 * leaving the rows unchanged.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.lantaria.adapter.EXSheBeiAdapter;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.listview.NewListViews;
import cn.monitor.beij006.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class EXTrackDateliActivity extends Activity implements NewListViews.OnRefreshLoadingMoreListener,View.OnClickListener {

    @ViewInject(R.id.ex_backBtn)
    private Button ex_backBtn;
    private EXSheBeiAdapter adapter;
    /**
     * The full source list, taken from GlobalApplication as is; this class only reads from it.
     */
    private List<Vehicle> list;
    /**
     * The rows shown so far. Only onCreate and onPostExecute add to it, both on the main thread.
     */
    private List<Vehicle> newlist;
    /**
     * Position in list of the last row copied into newlist. An empty list gives -1, so the next
     * load starts at index 0.
     */
    private int lastIndex =0;
    @ViewInject(R.id.dlv_main)
    private NewListViews dlv_main;
    /**
     * Request kinds given to MyAsyncTask. They pick the background branch and the completion call
     * made on the list.
     */
    private static final int DRAG_INDEX = 1;
    private static final int LOADMORE_INDEX = 2;
    private static final int Nomal_INDEX = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extrack_dateli);
        ViewUtils.inject(this);

        // The shared list is used directly, not copied, so its size at load time decides how many
        // rows remain.
        list = GlobalApplication.getInstance().vhclist;

        newlist = new ArrayList<>();
        newlist = new ArrayList<>();
        int count = 10;
        // First page takes up to ten items. With 25 vehicles it copies indices 0..9 and lastIndex
        // ends at 9. With 4 vehicles it copies all of them and lastIndex ends at 3.
        if(list.size() >= count){
            for(int i=0;i<count;i++)
            {
                newlist.add(list.get(i));
                lastIndex = i;
            }
        }else{
            newlist.addAll(list);
            lastIndex = list.size()-1;
        }
        // The second argument, 1, is passed to the adapter unchanged.
        adapter = new EXSheBeiAdapter(this,1);
        dlv_main.setFooterView(true);
        dlv_main.setAdapter(adapter);
        adapter.setDatas(newlist);
        // Queues message 0 so the handler calls notifyDataSetChanged once the first page is set.
        handler.sendEmptyMessage(0);
        // Listeners are attached only after the first page and the adapter are in place.
        dlv_main.setOnRefreshListener(this);
        ex_backBtn.setOnClickListener(this);
    }
    /**
     * Reacts only to what == 0 and skips the call while the adapter is still null.
     */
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
    public void onRefresh() {
        // DRAG_INDEX only sleeps in the background, so a refresh adds no rows.
        new MyAsyncTask(this,DRAG_INDEX).execute();
    }

    @Override
    public void onLoadMore() {
        // Fewer than ten items left beyond adapter.getCount() takes the Nomal_INDEX path, which
        // copies the rest.
        if((list.size()-adapter.getCount())<10){
            new MyAsyncTask(this,Nomal_INDEX).execute();
        }else{
            new MyAsyncTask(this,LOADMORE_INDEX).execute();
        }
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
     * One instance per gesture. index selects the work done in doInBackground and the completion
     * sent in onPostExecute.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void>{
        private int index;
        /**
         * Filled off the main thread and read only in onPostExecute, so newlist is never touched
         * in the background.
         */
        private List<Vehicle> more = new ArrayList<>();
        public MyAsyncTask(Context context,int index){
            this.index = index;
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if(index == DRAG_INDEX){
                    Thread.sleep(2000);

                }else{
                    Thread.sleep(2000);
                    int count = 10;
                    // Copies the next ten items after lastIndex into more, which onPostExecute adds to
                    // the list on the main thread. With lastIndex = 9 it copies indices 10..19 and leaves
                    // lastIndex at 19.
                    for(int i=lastIndex+1,j=Math.min(i+count,list.size());i<j;i++)
                    {
                        more.add(list.get(i));
                        lastIndex = lastIndex+1;
                    }

                }
            } catch (Exception e) {

            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread. Rows are appended before the notify call so the adapter
            // sees them.
            newlist.addAll(more);
            adapter.notifyDataSetChanged();
            // LOADMORE_INDEX completes with more data (true), Nomal_INDEX with none (false).
            if(index == DRAG_INDEX){
                // DRAG_INDEX only ends the refresh animation.
                dlv_main.onRefreshComplete();
            }else if(index == LOADMORE_INDEX){
                dlv_main.onLoadMoreComplete(true);
            }else if(index == Nomal_INDEX){
                dlv_main.onLoadMoreComplete(false);
            }

        }
    }



}
