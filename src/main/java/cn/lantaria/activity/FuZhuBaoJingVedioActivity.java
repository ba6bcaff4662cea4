/*
 * Plays a video whose address comes from the shared static EXData fields and lets the user save a
 * copy to external storage. onCreate builds the view and sets the title. If the address is
 * non-empty, it attaches a MediaController and starts playback at once. Tapping the save icon
 * passes the same address to downloadFile, which uses xUtils3 to fetch it into a randomly numbered
 * .mp4 file. On success, updateVideo asks the media scanner to index that file so gallery apps can
 * list it.
 */
package cn.lantaria.activity;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.lantaria.data.EXData;
import cn.monitor.beij006.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FuZhuBaoJingVedioActivity extends VideoPlayerBaseActivity implements
        View.OnClickListener {

    private static final String TAG = ADSVedioActivity.class.getSimpleName();
    private TextView mStatInfoTextView;
    VideoView mVideoView;
    MediaController mMediaController;
    ImageView baocun;
    ImageView fenxiang;

    private String vedio;
    private String vName;
    private Button back_vhcinfo;
    private boolean mIsLiveStreaming;
    private TextView manage_title;
    private Toast mToast = null;
    private int mRotation = 0;
    private int mDisplayAspectRatio = 1;
    /**
     * Kept in a field so that onClick downloads from the same address that was played. It stays an
     * empty string when EXData.videurl is empty.
     */
    String videoPath = "";
    String typeString = "";

    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // The same value is passed as both flag and mask, so only the hardware-acceleration bit of
        // the window flags is changed.
        int flag = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        window.setFlags(flag,flag);
        setContentView(R.layout.activity_fuzhunewvideo);
        baocun = (ImageView) findViewById(R.id.baocun);
        baocun.setOnClickListener(this);
        manage_title = (TextView) findViewById(R.id.manage_title);
        manage_title.setText(EXData.fuzhumingxivname);

        back_vhcinfo = (Button) findViewById(R.id.back_vhcinfo);
        back_vhcinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView = findViewById(R.id.video_view);
        mMediaController = new MediaController(this);
        videoPath = EXData.videurl;

        // A null or empty address skips all player setup, so the VideoView stays idle and has no
        // controller attached.
        if (!TextUtils.isEmpty(videoPath)) {
            mVideoView.setVideoPath(videoPath);
            // Set the URI of the video to be played
            Uri uri = Uri.parse(videoPath);
            // Associate the playlist to the VideoView
            mVideoView.setMediaController(mMediaController);
            mVideoView.setVideoURI(uri);
            mVideoView.requestFocus();

            // Starts playback of the video
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback while the activity is not in the foreground.
        mVideoView.pause();
        mToast = null;

    }

    @Override
    public void onClick(View v) {
        // Only the save icon registers this listener. Every tap starts a separate download with a
        // new random name, so repeated taps can save several copies.
        downloadFile(videoPath);
    }

    /**
     * 保存到本地的随机数
     */
    int suijinum;

    /**
     * 视频下载异步数据
     */
    private void downloadFile(String url) {
        // XUtils3.x 组件，视频的下载
        double random = Math.random() * 9 + 1;
        // 生成6位随机数
        suijinum = (int) (random * 100000);
        // suijinum always falls in 100000..999999. Math.random() is in [0,1), so random is in
        // [1,10); for example 0.5 gives 5.5, then 550000, saved as exliveshipin/550000.mp4 under
        // external storage. Because auto-rename is off, a repeated number reuses an existing file
        // name.
        RequestParams params = new RequestParams(url);
        // 设置本地文件保存路径
        params.setSaveFilePath(Environment.getExternalStorageDirectory()
                + "/exliveshipin/" + suijinum + ".mp4");

        // Cancel-fast lets a cancelled request stop promptly. Auto-rename off keeps the random
        // name chosen above. Auto-resume lets a partly written file at the same path be continued
        // rather than restarted.
        params.setCancelFast(true);
        params.setAutoRename(false);
        params.setAutoResume(true);
        // A new executor is built for each download, allowing up to three concurrent tasks taken
        // in FIFO order.
        params.setExecutor(new PriorityExecutor(3, true));
        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                Log.e("TAG", "onSuccess==" + result.toString());
                // 保存结束的时候刷新媒体库，才能在图库中看到这个视频
                String saveFilePath = result.getPath();
                // Only after a successful download is the saved path passed on to be registered
                // with the media store.
                updateVideo(saveFilePath);

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onFinished() {
                Log.e("TAG", "onFinished==");

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("TAG", "onError==" + ex.getMessage());
                // A failed download only logs and shows a short toast; nothing is passed to
                // updateVideo, so no media scan runs.
                Toast.makeText(FuZhuBaoJingVedioActivity.this, getString(R.string.downloadFailure), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("TAG", "onCancelled==" + cex.getMessage());

            }

            @Override
            public void onWaiting() {
                Log.e("TAG", "onWaiting==");

            }

            @Override
            public void onStarted() {
                Log.e("TAG", "onStarted==");

            }
        });

    }

    /**
     * 通知系统更新
     */

    public void updateVideo(String videopath) {
        // Registration happens through MediaScannerConnection.scanFile, which scans asynchronously
        // with no callback, so the toast below appears before indexing has finished.
        File file = new File(videopath);
        ContentResolver cr = getContentResolver();
        long timetamp = System.currentTimeMillis();
        // 参数一：上下文，参数二：视频的file，参数三：视频加入到媒体库的时间
        ContentValues values = getVideoContentValues(this, file, timetamp);
        // 将视频插入媒体库 (媒体库不再收 _data 路径, 由扫描登记)
        MediaScannerConnection.scanFile(this, new String[] { file.getPath() }, null, null);
        Toast.makeText(this, "\u89c6\u9891\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Builds a media-store row for an MP4 file, using the file's name as title and display name.
     * The single timestamp is used for the taken, modified and added dates. The size is read from
     * file.length() at call time, which is 0 if the file does not exist.
     */
    public static ContentValues getVideoContentValues(Context context,
                                                      File file, long timestamp) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE,
                file.getName());
        values.put("_display_name", file.getName());
        // 视频的MIME类型
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(timestamp));
        values.put("date_modified", Long.valueOf(timestamp));
        values.put("date_added", Long.valueOf(timestamp));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

}
