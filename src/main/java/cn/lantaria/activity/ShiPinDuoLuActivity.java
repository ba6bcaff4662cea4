/*
 * Shows a grid of live video channels for the current vehicle, each with optional audio and a
 * full-screen mode. onCreate reads the server address and play-time limit from preferences, then
 * builds two slots per row once layout is measured; init gives every slot its own queues, buffers,
 * codecs and views, stored by slot index. Pressing a slot's button opens a TcpConnection that
 * sends a request command, while one video thread and one audio thread per slot drain the queues.
 * The TcpResult callbacks split incoming bytes into frames and queue them; the threads pass frames
 * to MediaCodec decoders that render to the slot's TextureView or to AudioTracks. The isfinish
 * flag stops every thread, and onDestroy releases the per-slot audio objects.
 */
package cn.lantaria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.data.EXData;
import cn.lantaria.data.Frame;
import cn.lantaria.util.G711Codec;
import cn.lantaria.util.MyAudioTrack;
import cn.lantaria.util.TcpConnection;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.Utils;
import cn.monitor.beij006.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ShiPinDuoLuActivity extends Activity implements TcpConnection.TcpResult {
    /**
     * Set to this activity in onCreate and used for drawables, inflation and toasts.
     */
    Context context;

    /**
     * Presentation-time counter for the H.264 path, shared by every video thread.
     */
    int mCount = 0;
    private int mMinBufferSize;
    /**
     * Frame rate written into each video decoder's MediaFormat.
     */
    private int FrameRate = 15;
    private Boolean UseSPSandPPS = false;
    private static final int VIDEO_WIDTH = 1920;
    private static final int VIDEO_HEIGHT = 1088;
    /**
     * Step added to the H.264 presentation time per queued frame: frame 100 gets 100 * 30 = 3000
     * µs.
     */
    private static final int TIME_INTERNAL = 30;
    /**
     * Open connection per slot index, replaced on each start and closed on stop, timeout or
     * destroy.
     */
    Map<Integer, TcpConnection> tcpConnections = new HashMap<>();
    List<Socket> socketList = new ArrayList<>();
    boolean isfistr = false;
    /**
     * Longest play time per session in milliseconds; the default 1000 * 60 * 60 is one hour, and
     * onCreate may replace it.
     */
    long playtime = 1000 * 60 * 60;
    /**
     * Start time in milliseconds per slot, where 0 means the slot is not playing; the toolbar
     * buttons and the time-limit check in onSuccess rely on this.
     */
    List<Long> timelist = new ArrayList<>();
    /**
     * Per-slot hex text of received video bytes not yet cut into frames, two characters per byte.
     */
    List<StringBuilder> StringBuilderList = new ArrayList<>();
    TextView manage_title;
    ImageView yinliangbt;
    LinearLayout jietulinear;
    View qview;
    Button suoxiao;
    /**
     * SurfaceTexture passed between a grid TextureView and the full-screen view; the destroyed
     * callbacks store it so it can be attached to the other view.
     */
    private SurfaceTexture gloablesurfaceview;

    private Map<Integer, TextView> TextViewList = new HashMap<>();
    private List<String> minglingstrList = new ArrayList<>();
    /**
     * Per-slot flags that are only set to false; list position equals slot index.
     */
    List<Boolean> isshowTextstrFlagList = new ArrayList<>();
    Integer index1 = 0;
    Map<Integer, RelativeLayout> relativeLayoutMap = new HashMap<>();
    private int hegiht = 0;
    private int pingmuhight;
    private int pingmuwidth;
    /**
     * Per-slot queues of cut video frames, filled by the TCP callback and drained by
     * ShipinFlieDecoder.
     */
    List<LinkedBlockingQueue<Frame>> queueList = new ArrayList<>();
    private Map<Integer, ShipinFlieDecoder> videothreadmap = new HashMap<>();
    private Map<Integer, SoundFileDecoder> soundthreadmap = new HashMap<>();
    /**
     * Per-slot sound switch; decode and chulimusic only play when it is true, and the toolbar
     * sound icon mirrors it.
     */
    private Map<Integer, Boolean> yinliangshowList = new HashMap<>();
    Map<Integer, MyAudioTrack> mPlayerList = new HashMap<>();
    Map<Integer, MediaCodec> mDecoderList = new HashMap<>();
    /**
     * Per-slot AAC frames, used when isaac is true.
     */
    List<LinkedBlockingQueue<Frame>> accsoundqueuelist = new ArrayList<>();
    /**
     * Per-slot raw PCM/G.711 payloads, used when isaac is false.
     */
    List<LinkedBlockingQueue<byte[]>> soundqueueList = new ArrayList<>();
    private List<StringBuilder> musiclistStringBuild = new ArrayList<>();
    List<byte[]> musicBytesList = new ArrayList<>();
    List<AudioTrack> audioTracklist = new ArrayList<>();
    private boolean isUp = false;
    private boolean isDoubleClick = false;
    private long firstClickTime;
    private long secondClickTime;
    private long stillTime;

    /**
     * Stream mode for the per-slot AudioTracks built in init, using the 8000 Hz mono 16-bit values
     * below.
     */
    private static int mMode = AudioTrack.MODE_STREAM;
    private static final int mStreamType = AudioManager.STREAM_MUSIC;
    //双声道
    private static final int KEY_CHANNEL_COUNT = 2;
    //采样率
    private static final int KEY_SAMPLE_RATE = 44100;
    //比特率
    private static final int bitelv = 64000;
    /**
     * Sample rate, channel and encoding for the per-slot AudioTracks and for mMinBufferSize.
     */
    private static final int mSampleRateInHz = 8000;
    private static final int mChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private static final int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Picks the H.264 path in onSuccess and ShipinFlieDecoder; when false, the start-code splitter
     * and 25 fps timestamps are used.
     */
    private boolean ish264 = true;
    /**
     * Picks the AAC decoder path over the G.711 AudioTrack path for sound.
     */
    boolean isaac = false;
    /**
     * Per-slot 307200-byte scratch buffers used by h265chuli to scan for start codes.
     */
    List<byte[]> framelist = new ArrayList<>();
    private int width;
    private int height;
    ScrollView scrollView;
    LinearLayout llContent;
    RelativeLayout relativeLayout;
    /**
     * Receives the type of each unit cut by h265chuli.
     */
    NaluUnit nalu;
    public List<RelativeLayout> relativeLayoutlist = new ArrayList<>();
    RelativeLayout quanpingrt;

    private TextureView quanpingsurfaceview;
    /**
     * Set in onDestroy; every decoder thread loops until it turns true.
     */
    boolean isfinish = false;
    /**
     * Tells a grid TextureView's destroyed callback that the view is moving to full screen, so it
     * keeps the SurfaceTexture instead of releasing the decoders.
     */
    boolean isfangda = false;
    /**
     * Slot last tapped; -1 until a slot is chosen, and the toolbar buttons refuse to act while it
     * is negative.
     */
    int selectindex = -1;
    String vehiclegprs;
    String vhc_mobileId = "";
    private SharedPreferences shipinIpPreferences = null;
    private SharedPreferences shipinPortPreferences = null;
    private SharedPreferences shezhiplaytimePreferences = null;
    private String ip = "";
    private String port = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed once and used both as the AudioTrack buffer size and as the chunk size in
        // chulimusic.
        mMinBufferSize = AudioTrack.getMinBufferSize(mSampleRateInHz, mChannelConfig, mAudioFormat);
        // The receiver listens for "socketClose" broadcasts that carry a slot index and an error
        // kind.
        intentFilter = new IntentFilter();
        isfinish = false;
        intentFilter.addAction("socketClose");
        receiver = new Receiver();
        relativeLayoutlist.clear();
        registerReceiver(receiver, intentFilter);
        nalu = new NaluUnit();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activitu_shipinduoluview);
        manage_title = (TextView) findViewById(R.id.manage_title);
        manage_title.setText(EXData.currvhc.getName());
        vehiclegprs = getIntent().getStringExtra("vehiclegprs");
        vhc_mobileId = getIntent().getStringExtra("");
        shipinIpPreferences = getSharedPreferences(EXData.uid + "shipinIP", MODE_PRIVATE);
        shipinPortPreferences = getSharedPreferences(EXData.uid + "shipinPort", MODE_PRIVATE);

        shezhiplaytimePreferences = getSharedPreferences(EXData.uid + "shezhiplaytime", MODE_PRIVATE);
        // An empty stored value falls back to EXData.sip for the IP and 9917 for the port.
        if (shipinIpPreferences.getString("shipinIp", "").length() == 0) {
            ip = EXData.sip;
        } else {
            ip = shipinIpPreferences.getString("shipinIp", "");
        }
        if (shipinPortPreferences.getString("shipinPort", "").length() == 0) {
            port = "9917";
        } else {
            port = shipinPortPreferences.getString("shipinPort", "");
        }
        // The stored value is in minutes, e.g. "30" becomes 30 * 60 * 1000 = 1,800,000 ms; a
        // non-numeric value makes parseInt throw here.
        if (shezhiplaytimePreferences.getString("shezhiplaytime", "").length() == 0) {
            playtime = 1000 * 60 * 60;
        } else {

            playtime = Integer.parseInt(shezhiplaytimePreferences.getString("shezhiplaytime", "")) * 60 * 1000;
        }
        context = this;
        scrollView = findViewById(R.id.scrollView);
        llContent = findViewById(R.id.ll_content);

        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayouyt);
        findViewById(R.id.quanping).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Full screen is allowed only for a selected slot that is playing (start time not
                // 0) and whose loading text is hidden, which the video thread does after the first
                // decoded frame.
                if (selectindex >= 0 && timelist.get(selectindex) != 0 && TextViewList.get(selectindex).getVisibility() != View.VISIBLE) {
                    showquanpinghuamian();
                } else {
                    ToastUtils.show(context, "请先开始播放视频");
                }
            }
        });
        yinliangbt = findViewById(R.id.yinliangbt);
        findViewById(R.id.yinliang).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Same playing check as full screen, then toggles the slot's sound flag and its
                // icon; the audio thread reads the flag on each frame.
                if (selectindex >= 0 && timelist.get(selectindex) != 0 && TextViewList.get(selectindex).getVisibility() != View.VISIBLE) {
                    if (yinliangshowList.get(selectindex)) {
                        yinliangshowList.put(selectindex, false);
                        yinliangbt.setBackground(context.getDrawable(R.drawable.nosound));
                    } else {
                        yinliangshowList.put(selectindex, true);
                        yinliangbt.setBackground(context.getDrawable(R.drawable.shipinyinliang));
                    }
                } else {
                    ToastUtils.show(context, "请先开始播放视频");
                }
            }
        });
        jietulinear = findViewById(R.id.jietulinear);
        jietulinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Screen size fixes the full-screen view's size and, with the toolbar height, the height
        // of the grid rows.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        pingmuhight = windowManager.getDefaultDisplay().getHeight();
        pingmuwidth = windowManager.getDefaultDisplay().getWidth();
        qview = LayoutInflater.from(context).inflate(R.layout.quanping1, null, false);
        suoxiao = qview.findViewById(R.id.suoxiao);
        quanpingsurfaceview = qview.findViewById(R.id.quanpingsurfaceview);
        // The full-screen view's listener stores its SurfaceTexture; returning false from the
        // destroyed callback leaves the texture alive so the grid view can take it back.
        quanpingsurfaceview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                gloablesurfaceview = surface;


            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                gloablesurfaceview = surface;
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        suoxiao.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {

                // Leaving full screen removes the overlay, then gives the saved texture back to
                // the selected grid view and re-adds that view to its slot container.
                ViewGroup parent = (ViewGroup) qview.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    parent.removeView(qview);
                }
                SurfaceViewList.get(selectindex).setSurfaceTexture(gloablesurfaceview);
                relativeLayoutlist.get(selectindex).addView(SurfaceViewList.get(selectindex));
            }
        });
        quanpingrt = qview.findViewById(R.id.quanpingrt);
        // Full screen is also left by a double tap: the first press records a time and schedules a
        // reset after 200 ms, and a second press before that reset counts as a double tap.
        quanpingrt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //用户按下
                        isUp = false;
                        // Both times are 0 only when no tap is pending, so this branch marks the
                        // first press.
                        if ((firstClickTime == 0) & (secondClickTime == 0)) {
                            //首次点击
                            firstClickTime = System.currentTimeMillis();
                            //设置定时器，用来等待第二次点击（0.2秒内）
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    //如果指的按下时间超过了0.2秒，则判断为长按
                                    if (isUp == false) {
                                        firstClickTime = 0;
                                        secondClickTime = 0;
                                        isDoubleClick = false;
                                        //longclick
                                    } else {
                                        //在Action_UP状态下，判断第二次点击是否为双击
                                        isDoubleClick = false;
                                        firstClickTime = 0;
                                        secondClickTime = 0;
                                    }
                                    //在第一次点击时设置定时后，handler会在200ms后执行run内的程序
                                }
                            };
                            // Both branches of the delayed runnable clear the tap times, so a
                            // second press must come within 200 ms of the first to reach the else
                            // branch.
                            handler.postDelayed(runnable, 200);
                        } else {

                            secondClickTime = System.currentTimeMillis();//取出第二次点击时间

                            stillTime = secondClickTime - firstClickTime; //判断间隔时间，也就是点击间隔

                            // With the 200 ms reset, a pending second press is always less than
                            // 500 ms after the first.
                            if (stillTime < 500) {   //当有第二次点击，并且间隔小于500ms，则判断为双击

                                // Set before the overlay is removed, like showquanpinghuamian, so
                                // the destroyed callbacks keep the texture during the swap.
                                isfangda = true;
                                ViewGroup parent = (ViewGroup) qview.getParent();
                                if (parent != null && parent instanceof ViewGroup) {
                                    parent.removeView(qview);
                                }
                                SurfaceViewList.get(selectindex).setSurfaceTexture(gloablesurfaceview);
                                relativeLayoutlist.get(selectindex).addView(SurfaceViewList.get(selectindex));
                            }
                        }


                        break;

                    case MotionEvent.ACTION_UP:   //用户抬起

                        isUp = true;
                        break;
                }
                return true;
            }
        });

        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 移除布局变化监听

                relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                relativeLayout.getWidth();

                // The listener removes itself first so the grid is built once; the space below the
                // toolbar is split into two rows, e.g. screen 1920 and toolbar 200 give 1720 and
                // rows of 860 px minus 1 dp.
                hegiht = pingmuhight - relativeLayout.getHeight();
                int index = 0;


                // Each inflated row holds two slots, so (n + 1) / 2 rows are made for n channels.
                for (int i = 0; i < (EXData.shipinlushu + 1) / 2; i++) {
                    View surfaceviewlay = LayoutInflater.from(context).inflate(R.layout.surfaceview_item, null);
                    TextureView surfaceView1 = surfaceviewlay.findViewById(R.id.surfaceview1);
                    TextureView surfaceView2 = surfaceviewlay.findViewById(R.id.surfaceview2);
                    ImageButton zanting1 = surfaceviewlay.findViewById(R.id.zanting1);
                    ImageButton zanting2 = surfaceviewlay.findViewById(R.id.zanting2);
                    RelativeLayout relative1 = surfaceviewlay.findViewById(R.id.relative1);
                    RelativeLayout relative2 = surfaceviewlay.findViewById(R.id.relative2);
                    relativeLayoutlist.add(relative1);
                    relativeLayoutlist.add(relative2);
                    TextView dis1 = surfaceviewlay.findViewById(R.id.dis1);
                    TextView dis2 = surfaceviewlay.findViewById(R.id.dis2);
                    LinearLayout linear = surfaceviewlay.findViewById(R.id.linear);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear.getLayoutParams();
                    layoutParams.height = hegiht / 2 - Utils.dip2px(context, 1);
                    linear.setLayoutParams(layoutParams);
                    // Assigns consecutive indexes: with 4 channels row 0 gets 0 and 1, row 1
                    // raises index to 2 and 3.
                    if (index == 0) {
                        init(surfaceView1, zanting1, dis1, relative1, index);

                    } else {
                        index++;
                        init(surfaceView1, zanting1, dis1, relative1, index);
                    }
                    index++;
                    // With an odd count, e.g. 3, the last row gets index 3 == 3, so its right slot
                    // is hidden but still initialized, giving 4 slots.
                    if (index == EXData.shipinlushu) {
                        if (EXData.shipinlushu % 2 != 0) {
                            relative2.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The right slot is always initialized, so every per-slot list holds an even
                    // number of entries.
                    init(surfaceView2, zanting2, dis2, relative2, index);
                    llContent.addView(surfaceviewlay);
                }
            }


        });
        // Leaving runs onDestroy, which stops the threads and releases the per-slot audio objects.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Must be called with i = 0, 1, 2... in order: list-based state is appended, and add(i, ...)
     * on musiclistStringBuild needs its size to equal i, so list position equals slot index.
     */
    private void init(TextureView mSurfaceview, ImageButton zanting, TextView Textdis, RelativeLayout relativeLayout, int i) {
        prepare(i);
        // A null socket placeholder per slot, handed to each new TcpConnection.
        socketList.add(null);
        // Request sent to the server for this slot; the channel number is 1-based, so slot 0 asks
        // for channel 1.
        String mingling = "*ex,requestvideo," + vehiclegprs + "," + (i + 1) + "," + ip + "," + port
                + "," + EXData.uid + "," + vhc_mobileId + "#";
        minglingstrList.add(mingling);
        // AudioTrack for the G.711 path; its state is checked before every write.
        AudioTrack playtrack = new AudioTrack(mStreamType, mSampleRateInHz, mChannelConfig,
                mAudioFormat, mMinBufferSize, mMode);
        audioTracklist.add(playtrack);
        yinliangshowList.put(i, false);
        StringBuilder musicsb = new StringBuilder();
        musiclistStringBuild.add(i, musicsb);
        musicBytesList.add(i, null);
        LinkedBlockingQueue<Frame> queue = new LinkedBlockingQueue<>();
        queueList.add(queue);
        LinkedBlockingQueue<byte[]> queuesound = new LinkedBlockingQueue<>();
        soundqueueList.add(queuesound);
        LinkedBlockingQueue<Frame> queuesound1 = new LinkedBlockingQueue<>();
        accsoundqueuelist.add(queuesound1);
        // Scratch buffer for h265chuli, reused across calls for this slot.
        byte[] frame = new byte[307200];
        framelist.add(frame);
        StringBuilder sb = new StringBuilder();
        soundStringBuilderList.add(sb);
        StringBuilder sb1 = new StringBuilder();
        StringBuilderList.add(sb1);
        byteList.add(null);
        soundbyteList.add(null);

        // Play/stop toggle; the slot is read from the view id set below, not from the captured i.
        zanting.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                int inde = v.getId();
                selectindex = inde;
                settingsurbg(selectindex);
                TextureView mSurfaceview = SurfaceViewList.get(inde);
                ImageButton zanting = ImageButtonList.get(inde);
                TextView Textdis = TextViewList.get(inde);
                boolean isshowtu = ImageButtonisplayList.get(inde);
                // Stopping closes the connection and clears the start time; the decoder threads
                // keep running and their queues stay as they are.
                if (isshowtu) {
                    if (tcpConnections.get(inde) != null) {

                        tcpConnections.get(inde).close();
                    }
                    isshowTextstrFlagList.set(inde, false);
                    ImageButtonisplayList.put(inde, false);
                    timelist.set(inde, (long) 0);
                    zanting.setBackground(context.getResources().getDrawable(R.drawable.zanting1));
                    zanting.setVisibility(View.VISIBLE);
                } else {
                    // The start time lets onSuccess end the session once playtime has passed.
                    timelist.set(inde, getCurrentTime());

                    // Each slot gets at most one video and one audio thread; later starts only set
                    // the index on the existing thread.
                    if (videothreadmap.get(inde) == null) {
                        ShipinFlieDecoder vdt = new ShipinFlieDecoder();
                        vdt.setindex(inde);
                        vdt.start();
                        videothreadmap.put(inde, vdt);
                    } else {
                        videothreadmap.get(inde).setindex(inde);
                    }

                    if (soundthreadmap.get(inde) == null) {
                        SoundFileDecoder sdt = new SoundFileDecoder();
                        sdt.setindex(inde);
                        sdt.start();
                        soundthreadmap.put(inde, sdt);
                    } else {
                        soundthreadmap.get(inde).setindex(inde);
                    }
                    // A new connection is made on every start, with this activity as the receiver
                    // of its data callbacks.
                    TcpConnection tcpConnection = new TcpConnection(ip, Integer.parseInt(port), minglingstrList.get(inde), socketList.get(inde), inde, context);
                    tcpConnection.setTcpResult(ShiPinDuoLuActivity.this);
                    tcpConnection.start();
                    tcpConnections.put(inde, tcpConnection);
                    zanting.setBackground(context.getResources().getDrawable(R.drawable.play1));
                    zanting.setVisibility(View.GONE);
                    Textdis.setVisibility(View.VISIBLE);
                    ImageButtonisplayList.put(inde, true);
                    if (mSurfaceview.getBackground() != null)
                        mSurfaceview.getBackground().setAlpha(0);
                }

            }
        });


        // Views carry their slot index as their id, which the click handlers use to find the slot.
        zanting.setId(i);
        timelist.add(0L);
        ImageButtonList.put(i, zanting);
        ImageButtonisplayList.put(i, false);

        // Tapping a slot container only selects it and updates the highlight and sound icon.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                int inde = v.getId();
                selectindex = inde;
                settingsurbg(selectindex);
            }
        });

        relativeLayout.setId(i);
        relativeLayoutMap.put(i, relativeLayout);

        // The slot's video decoder exists only while its TextureView has a surface, and
        // ShipinFlieDecoder looks it up by slot on each pass.
        mSurfaceview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                // If the decoder cannot be created, no codec is stored for this slot.
                MediaCodec mediaCodec = null;
                try {
                    mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Configured at 1920x1088; the in-file note says width and height are required.
                MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                        VIDEO_WIDTH, VIDEO_HEIGHT);

                //KEY_WIDTH and KEY_HEIGHT are necessary
                if (UseSPSandPPS) {
                    mediaFormat.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
                    mediaFormat.setByteBuffer("", ByteBuffer.wrap(new byte[]{}));
                }
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FrameRate);
                // Decoded frames render straight to this surface, so the code never copies output
                // buffers.
                mediaCodec.configure(mediaFormat, new Surface(surface), null, 0);
                mediaCodec.start();


                // madicindex counts surfaces made ready and isfistr records that at least one
                // codec exists to release later.
                MediaCodecMap.put(i, mediaCodec);
                madicindex++;
                isfistr = true;

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // A move to full screen keeps the texture for the other view; otherwise every
                // slot's codec is stopped and released and the map is cleared, not only this
                // slot's.
                if (isfangda) {
                    gloablesurfaceview = surface;
                    isfangda = false;
                } else {
                    madicindex = 0;
                    if (isfistr) {
                        isfistr = false;
                        for (MediaCodec mediaCodec : MediaCodecMap.values()) {
                            mediaCodec.stop();
                            mediaCodec.release();
                        }
                        MediaCodecMap.clear();
                    }

                }

                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Tapping the video selects the slot and briefly shows its hidden button via
        // tubiaoxianshi.
        mSurfaceview.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                int inde = v.getId();
                selectindex = inde;
                settingsurbg(selectindex);
                ImageButton img = ImageButtonList.get(inde);
                tubiaoxianshi(img, Textdis, inde);
            }
        });
        mSurfaceview.setId(i);
        SurfaceViewList.put(i, mSurfaceview);
        Textdis.setId(i);
        TextViewList.put(i, Textdis);
        isshowTextstrFlagList.add(false);
    }

    /**
     * Builds the slot's stereo 44100 Hz player and AAC decoder and stores both by slot; decode
     * calls this again to rebuild them after an error.
     */
    public boolean prepare(int i) {
        MyAudioTrack mPlayer = new MyAudioTrack(KEY_SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        mPlayer.init();
        mPlayerList.put(i, mPlayer);
        MediaCodec mDecoder;
        try {
            // Decoder configured for ADTS-framed AAC, 2 channels, 44100 Hz, 64000 bps, with no
            // output surface, so decode copies PCM out itself.
            mDecoder = MediaCodec.createDecoderByType("audio/mp4a-latm");
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, KEY_CHANNEL_COUNT);
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, KEY_SAMPLE_RATE);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitelv);
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);//若想不要ADTS 也可将这行注释掉
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, 0);
            format.setByteBuffer("",
                    ByteBuffer.wrap(new byte[] {}));
            // A failed create returns false before anything is stored for the decoder; init
            // ignores the result.
            mDecoder.configure(format, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (mDecoder == null) {
            return false;
        } else {
            mDecoder.start();
            mDecoderList.put(i, mDecoder);
            return true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void settingsurbg(int i) {
        // Loops j from 0 to size - 1, which matches the keys only because init stores slots 0..n-1
        // with no gaps.
        for (int j = 0; j < relativeLayoutMap.size(); j++) {
            RelativeLayout relativeLayout = relativeLayoutMap.get(j);
            if (i == j) {
                relativeLayout.setBackground(context.getDrawable(R.drawable.videobg));
            } else
                relativeLayout.setBackground(context.getDrawable(R.drawable.videobgnormal));
        }

        // The sound icon follows the selected slot's flag, so switching slots shows that slot's
        // state.
        if (yinliangshowList.get(i)) {
            yinliangbt.setBackground(context.getDrawable(R.drawable.shipinyinliang));
        } else {
            yinliangbt.setBackground(context.getDrawable(R.drawable.nosound));
        }
    }

    /**
     * Maps from slot index to the video codec, TextureView, play button and playing flag; init
     * fills all but the codec map, which the surface callbacks fill.
     */
    private Map<Integer, MediaCodec> MediaCodecMap = new HashMap<>();
    private Map<Integer, TextureView> SurfaceViewList = new HashMap<>();
    private Map<Integer, ImageButton> ImageButtonList = new HashMap<>();
    private Map<Integer, Boolean> ImageButtonisplayList = new HashMap<>();

    /**
     * Video decode thread for one slot; it loops until isfinish, feeding one queued frame per pass
     * and rendering every output buffer that is ready.
     */
    class ShipinFlieDecoder extends Thread {
        private int sindex;

        public void setindex(int inruse) {
            sindex = inruse;
        }

        /**
         * The queue is fetched once at start, so setindex must be called before start to bind the
         * right slot, and later calls change only the codec and view lookups.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void run() {
            super.run();
            LinkedBlockingQueue<Frame> queue = queueList.get(sindex);
            while (!isfinish) {
                if (queue.size() == 0) continue;
                try {
                    // Any exception, such as a missing codec for the slot, is swallowed and the
                    // loop tries again on the next pass.
                    if (ish264) {
                        MediaCodec mediaCodec = MediaCodecMap.get(sindex);
                        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();

                        // Waits at most 100 µs for an input buffer; without one the frame stays
                        // queued for the next pass.
                        long timeoutUs = 100;
                        int inputBufIndex = mediaCodec.dequeueInputBuffer(timeoutUs);

                        if (inputBufIndex >= 0) {
                            ByteBuffer inputBuf = inputBuffers[inputBufIndex];
                            inputBuf.clear();
                            Frame frame = queue.poll();
                            inputBuf.put(frame.getBuf(), frame.getOffset(), frame.getLength());
                            // Uses the frame's offset as the buffer offset; frames from datachuli
                            // always have offset 0.
                            mediaCodec.queueInputBuffer(inputBufIndex, frame.getOffset(), frame.getLength(), mCount * TIME_INTERNAL, 0);
                            mCount++;
                        }

                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, timeoutUs);
                        // Drains every ready output; the first one hides the slot's loading text
                        // on the UI thread, which enables the full-screen and sound buttons.
                        while (outputBufferIndex >= 0) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextViewList.get(sindex).getVisibility() == View.VISIBLE) {
                                        TextViewList.get(sindex).setVisibility(View.GONE);
                                        if (SurfaceViewList.get(sindex).getBackground() != null) {
                                            SurfaceViewList.get(sindex).getBackground().setAlpha(0);
                                        }
                                    }

                                }
                            });
                            mediaCodec.releaseOutputBuffer(outputBufferIndex, true/* 是否渲染到surface上 */);
                            outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 0);

                        }
                    } else {


                        // The frame is taken before the input buffer is obtained;
                        // dequeueInputBuffer(-1) blocks until a buffer is free.
                        Frame frame = queue.poll();
                        MediaCodec mediaCodec = MediaCodecMap.get(sindex);

                        int inIndex = mediaCodec.dequeueInputBuffer(-1);
                        if (inIndex >= 0) {
                            ByteBuffer buffer = mediaCodec.getInputBuffer(inIndex);
                            buffer.clear();
                            buffer.put(frame.getBuf(), frame.getOffset(), frame.getLength());
                            // Timestamps at 25 frames per second in microseconds: frame 50 gets 50
                            // * 1,000,000 / 25 = 2,000,000.
                            long pts1 = mCount0 * 1000 * 1000 / 25;
                            mediaCodec.queueInputBuffer(inIndex, 0, frame.getLength(), pts1, 0);
                            mCount0++;
                        }

                        //设置解码预期信息
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                        int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 0);

                        while (outputBufferIndex >= 0) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextViewList.get(sindex).getVisibility() == View.VISIBLE) {
                                        TextViewList.get(sindex).setVisibility(View.GONE);
                                        if (SurfaceViewList.get(sindex).getBackground() != null)
                                            SurfaceViewList.get(sindex).getBackground().setAlpha(0);
                                    }
                                }
                            });
                            mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                            outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 0);

                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Audio thread for one slot that reads sindex on each pass; it drains the AAC frame queue
     * through decode, or hands non-empty PCM payloads to chulimusic.
     */
    class SoundFileDecoder extends Thread {
        private int sindex;

        public void setindex(int inruse) {
            sindex = inruse;
        }

        @Override
        public void run() {
            super.run();
            while (!isfinish) {
                if (isaac) {
                    LinkedBlockingQueue<Frame> accqueue = accsoundqueuelist.get(sindex);
                    if (accqueue.size() > 0) {
                        decode(sindex, accqueue, mDecoderList.get(sindex));
                    }
                } else {
                    if (soundqueueList.get(sindex).size() > 0) {
                        byte[] msg = soundqueueList.get(sindex).poll();
                        if (msg.length > 0)
                            chulimusic(musiclistStringBuild.get(sindex), musicBytesList.get(sindex), audioTracklist.get(sindex), sindex, msg);
                    }
                }
            }
        }
    }

    /**
     * Adds the play time of size bytes of 16-bit stereo audio: 4096 bytes at 44100 Hz add 4096 /
     * 176400 s, which truncates to 23219 µs.
     */
    private long getAudioPts(int size, int sampleRate) {
        audioPts += (long) (1.0 * size / (sampleRate * 2 * (16 / 8)) * 1000000.0);
        return audioPts;
    }

    long audioPts = 0;
    int aaccount = 0;

    //采样率 44100HZ 双声道，每帧 1024*2*2 字节
    @SuppressLint("WrongConstant")
    public void decode(int i, LinkedBlockingQueue<Frame> queue, MediaCodec mediaCodec) {
        // Plays only when the slot is playing and its sound is on; otherwise one frame is dropped,
        // so a muted slot's queue still drains.
        boolean isshowtu = ImageButtonisplayList.get(i);
        Boolean yinliangshow = yinliangshowList.get(i);
        if (isshowtu && yinliangshow) {
            ByteBuffer[] aaccodecInputBuffers = mediaCodec.getInputBuffers();
            ByteBuffer[] aaccodecOutputBuffers = mediaCodec.getOutputBuffers();
            try {
                int inputIndex = mediaCodec.dequeueInputBuffer(0);
                if (inputIndex >= 0) {
                    // Every AAC frame advances the shared audio timestamp by 4096 bytes' worth,
                    // whatever its length.
                    Frame frame = queue.poll();
                    ByteBuffer inputBuffer = aaccodecInputBuffers[inputIndex];
                    inputBuffer.clear();
                    inputBuffer.put(frame.getBuf(), frame.getOffset(), frame.getLength());
                    //限制pts的增长速度
                    mediaCodec.queueInputBuffer(inputIndex, 0, frame.getLength(), getAudioPts(4096, KEY_SAMPLE_RATE), 0);
                    aaccount++;
                }
                MediaCodec.BufferInfo aacinfo = new MediaCodec.BufferInfo();
                int outputIndex = mediaCodec.dequeueOutputBuffer(aacinfo, 0);
                // Copies each decoded PCM buffer into a new array and plays it through the slot's
                // MyAudioTrack before returning the buffer to the codec.
                while (outputIndex >= 0) {
                    ByteBuffer outputBuffer = aaccodecOutputBuffers[outputIndex];
                    byte[] aacaudio = new byte[aacinfo.size];
                    outputBuffer.get(aacaudio);
                    outputBuffer.clear();
                    mPlayerList.get(i).playAudioTrack(aacaudio, 0, aacinfo.size);
                    mediaCodec.releaseOutputBuffer(outputIndex, false);

                    outputIndex = mediaCodec.dequeueOutputBuffer(aacinfo, 0);
                }

            } catch (Exception e) {
                // On any failure the slot's decoder and player are released and rebuilt by
                // prepare, replacing the map entries decode reads next time.
                mediaCodec.release();
                mPlayerList.get(i).release();
                prepare(i);
                e.printStackTrace();
            }
        } else {
            queue.poll();

        }
    }

    /**
     * The sbBuffer argument is replaced at once, so only sb carries leftover data between calls;
     * it holds pending payload bytes as hex text.
     */
    public void chulimusic(StringBuilder sb, byte[] sbBuffer, AudioTrack playtrack, int i, byte[] msgg) {
        // A track that never initialized is skipped, and the payload is then neither buffered nor
        // played.
        if (playtrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
        } else {
            boolean isshowtu = ImageButtonisplayList.get(i);
            Boolean yinliangshow = yinliangshowList.get(i);
            // When muted, the payload is also not added to sb, so muted audio is discarded.
            if (isshowtu && yinliangshow) {
                try {
                    //设置音频线程优先级
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                    // Rebuilds the whole pending byte array from sb and reads it in chunks of
                    // mMinBufferSize bytes.
                    sb.append(Utils.bytesToHexString(msgg));
                    sbBuffer = Utils.hexString2Bytes(sb.toString());
                    //创建一个ByteArrayInputStream，使用 buffer 作为其缓冲区数组
                    ByteArrayInputStream bais = new ByteArrayInputStream(sbBuffer);
                    //从字节输入流中读取字节到pcm，读到末尾处，里面没有东西了就不读了，返回-1

                    byte[] buffer = new byte[mMinBufferSize];
                    int len;
                    while (bais.available() > 0) {

                        len = bais.read(buffer);

                        if (len == AudioTrack.ERROR_INVALID_OPERATION || len == AudioTrack.ERROR_BAD_VALUE || len == 0 || len == AudioManager.ERROR) {
                            continue;
                        }
                        int state = -1;
                        // Loops while getState returns -1 or -2 before play is called.
                        while (state == -1 || state == -2) {
                            state = playtrack.getState();

                        }
                        // The write length len * 2 follows the in-file note that each sample
                        // becomes a 16-bit short of two bytes.
                        playtrack.play();
                        sbBuffer = G711Codec._toPCM(buffer);
                        //音频按byte字节解析，一个short等于2个字节
                        //pcm数据写入播放器中，直接播放，len表示buffer中非空的字节个数
                        playtrack.write(sbBuffer, 0, len * 2);
                        // len bytes were consumed, which is len * 2 hex characters in sb.
                        sb.delete(0, len*2);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    Receiver receiver;

    /**
     * Resets the slot named by "closeindex" to the stopped state when a "socketClose" broadcast
     * arrives; an index outside 0..shipinlushu-1 matches no slot and changes nothing.
     */
    public class Receiver extends BroadcastReceiver {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the extra is missing, which matches no slot.
            int closeindex = intent.getIntExtra("closeindex", -1);
            for (int index = 0; index < EXData.shipinlushu; index++) {
                if (closeindex == index) {
                    TextViewList.get(closeindex).setVisibility(View.GONE);
                    ImageButtonList.get(closeindex).setBackground(context.getResources().getDrawable(R.drawable.zanting1));
                    ImageButtonList.get(closeindex).setVisibility(View.VISIBLE);
                    ImageButtonisplayList.put(closeindex, false);
                    isshowTextstrFlagList.set(closeindex, false);
                    timelist.set(closeindex, (long) 0);
                    yinliangshowList.put(closeindex, true);
                    // The "error" extra picks the message; a timeout shows the 1-based channel
                    // number.
                    if (intent.getStringExtra("error").equals("timeouterror")) {
                        Toast.makeText(context, "" + (index + 1) + "", Toast.LENGTH_SHORT).show();
                    } else if (intent.getStringExtra("error").equals("iperror")) {
                        Toast.makeText(context, getResources().getString(R.string.shipinchucuo), Toast.LENGTH_SHORT).show();
                    } else if (intent.getStringExtra("error").equals("porterror")) {
                        Toast.makeText(context, getResources().getString(R.string.shipinchucuo), Toast.LENGTH_SHORT).show();
                    }


                }
            }

        }
    }

    IntentFilter intentFilter;


    /**
     * TcpResult video callback for slot i; it either ends a session that has run past playtime or
     * splits the bytes into frames.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onSuccess(byte[] msg, int i) {
        try {
            // Expiry is checked only when data arrives: started at T with the one-hour default,
            // the first message after T + 3,600,000 ms stops the slot.
            if (timelist.get(i) + playtime < getCurrentTime() && timelist.get(i) != 0) {
                runOnUiThread(new Runnable() {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void run() {
                        timelist.set(i, (long) 0);
                        if (tcpConnections.get(i) != null) {
                            tcpConnections.get(i).close();
                        }
                        ImageButtonList.get(i).setVisibility(View.VISIBLE);
                        ImageButtonisplayList.put(i, false);
                        isshowTextstrFlagList.set(i, false);
                        timelist.set(i, (long) 0);
                        ImageButtonList.get(i).setBackground(context.getResources().getDrawable(R.drawable.zanting1));
                        yinliangshowList.put(i, true);
                    }
                });


            } else {
                // The H.264 splitter gets offset 0; the other path uses h265chuli with the slot's
                // scratch buffer.
                if (ish264) {
                    datachuli(StringBuilderList.get(i), byteList.get(i), 0, msg, queueList.get(i));
                } else {
                    h265chuli(StringBuilderList.get(i), byteList.get(i), msg, queueList.get(i), framelist.get(i), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-slot byte placeholders passed to datachuli, which overwrites its copy and so never
     * changes these entries.
     */
    private List<byte[]> byteList = new ArrayList<>();

    public long getCurrentTime() {
        return new Date().getTime();
    }

    /**
     * 将原始无拆分的字节流，按起止标识进行拆分
     */
    public void datachuli(StringBuilder sb, byte[] datagramBuffer, int a, byte[] msg, LinkedBlockingQueue<Frame> queue) {
        // Keeps unconsumed bytes as hex in sb across calls; each header found after the start cuts
        // the bytes before it into one frame, and the rest waits for more data.
        try {
            sb.append(Utils.bytesToHexString(msg));
            datagramBuffer = Utils.hexString2Bytes(sb.toString());
            // findHead returns a byte position greater than 0 only when a later header exists; 0
            // ends the loop.
            int start = findHead(datagramBuffer, 0, datagramBuffer.length);
            while (start > 0) {
                Frame frame = new Frame();
                byte[] onesocket = new byte[start];
                System.arraycopy(datagramBuffer, 0, onesocket, 0, start);
                frame.setBuf(onesocket);
                frame.setLength(start);
                frame.setOffset(0);
                queue.put(frame);
                // start bytes are start * 2 hex characters, and the array is rebuilt from what
                // remains.
                sb.delete(0, start * 2);
                datagramBuffer = Utils.hexString2Bytes(sb.toString());

                start = findHead(datagramBuffer, 0, datagramBuffer.length);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Works on the hex text: it searches from hex offset 2 * a + 6, i.e. byte a + 3, for head1
     * then head2, and halves the hex match position back to a byte index, or returns 0 when
     * neither is found; b is not used.
     */
    public int findHead(byte[] datagramBuffer, int a, int b) {
        String str = Utils.bytesToHexString(datagramBuffer);
        int start = 0;
        String startsb = str.substring(2 * a + 6);
        String head1 = "";
        String head2 = "";
        start = (startsb.indexOf(head1) > -1 ? startsb.indexOf(head1) + 2 * a + 6 :
                (startsb.indexOf(head2) > -1 ? startsb.indexOf(head2) + 2 * a + 6 : 0)) / 2;
        return start;

    }

    /**
     * mCount0 times the non-H.264 video path; madicindex counts surfaces made ready and is reset
     * when the grid codecs are released.
     */
    private int mCount0 = 0, madicindex = 0;

    /**
     * Splits accumulated bytes into units on 00 00 01 start codes; a unit starts at its start
     * code, including a preceding 00 if present, and ends just before the next start code.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void h265chuli(StringBuilder sb, byte[] sbBuffer, byte[] msg, LinkedBlockingQueue<Frame> queue, byte[] buffer, int i) {
        // pos is both the scan position and, between reads, the count of carried-over bytes at the
        // front of the buffer.
        int pos = 0, count = 0;
        sb.append(Utils.bytesToHexString(msg));
        sbBuffer = Utils.hexString2Bytes(sb.toString());
        //创建一个ByteArrayInputStream，使用 buffer 作为其缓冲区数组
        ByteArrayInputStream bais = new ByteArrayInputStream(sbBuffer);

        try {
            while (bais.available() > 0) {
                // Appends the next chunk after any carried-over bytes, so count becomes the number
                // of valid bytes in the buffer.
                count = bais.read(buffer, pos, buffer.length - pos);
                if (count <= 0) {
                    return;
                }
                count += pos;

                pos = 0;
                // 最后一次切分出 nalu 的位置，未切出时为数据末尾
                int lastcut = count;
                while (true) {
                    // Stops scanning 4 bytes before the end so pos + 2 stays in range, and resumes
                    // from the last cut.
                    if (pos >= count - 4) {
                        pos = lastcut;
                        break;
                    }
                    if (buffer[pos] == 0 && buffer[pos + 1] == 0 && buffer[pos + 2] == 1) {//（H265）
                        int lengthPrefix = 3;
                        // For bytes 00 00 00 01 the match is at pos 1 with a 00 before it, so the
                        // unit also takes that byte, starting at 0.
                        boolean lengthPrefix00 = pos > 0 && buffer[pos - 1] == 0;
                        int a = pos;
                        pos += lengthPrefix;
                        boolean aftercutdata = false, aftertcutdata_00 = false;
                        // Searches for the next start code, which marks where the current unit
                        // ends.
                        while (pos < count - 4) {
                            if (buffer[pos] == 0 && buffer[pos + 1] == 0 && buffer[pos + 2] == 1) {
                                aftercutdata = true;
                                if (buffer[pos - 1] == 0) {
                                    aftertcutdata_00 = true;
                                }
                                break;
                            }
                            pos++;
                        }
                        // Without a next start code the current unit may be incomplete, so it
                        // stays in the buffer for the next read.
                        if (aftercutdata == false) {
                            // 未找到下一个起始码，保留从当前起始码开始的数据
                            pos = a;
                            break;
                        }
                        // Keeps bits 1 to 6 of the byte after the start code, which the H.265 unit
                        // header uses for the type.
                        nalu.type = (buffer[a + lengthPrefix] & 0x7E) >> 1; //00 00 01 nalu (3 byte)
                        // If the next start code has a 00 before it, the cut ends one byte earlier
                        // so that byte goes with the next unit.
                        a = lengthPrefix00 ? a - 1 : a;
                        pos = aftertcutdata_00 ? pos - 1 : pos;
                        byte[] buff = new byte[pos - a];
                        System.arraycopy(buffer, a, buff, 0, pos - a);
                        Frame frame = new Frame();
                        frame.setBuf(buff);
                        frame.setLength(pos - a);
                        frame.setOffset(0);
                        queue.put(frame);
                        // Deletes the unit's bytes from the front of sb, two hex characters per
                        // byte.
                        sb.delete(0, (pos - a) * 2);
                        lastcut = pos;
                    }
                    pos++;
                }

                // Moves the uncut tail to the start of the buffer so the next read continues after
                // it.
                if (pos > 0 && pos < count) {
                    System.arraycopy(buffer, pos, buffer, 0, count - pos);
                }
                // After the move, pos becomes the length of the carried tail, which the next read
                // appends to.
                pos = count - pos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-slot state for the AAC splitter, used like byteList and StringBuilderList for video.
     */
    private List<byte[]> soundbyteList = new ArrayList<>();
    List<StringBuilder> soundStringBuilderList = new ArrayList<>();

    /**
     * TcpResult audio callback for slot i; exceptions are dropped, so a bad payload loses only
     * that message.
     */
    @Override
    public void onSoundSuccess(byte[] msg, int i) {
        try {
            if (isaac) {
                chuliaacsound(soundStringBuilderList.get(i), soundbyteList.get(i), msg, accsoundqueuelist.get(i));
            } else {
                // Payloads go into an unbounded queue that SoundFileDecoder drains.
                byte[] newmsg = toPCM(msg);
                soundqueueList.get(i).put(newmsg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes a 4-byte prefix when its bytes match; any other message, even one starting 0 1, is
     * returned unchanged.
     */
    public byte[] toPCM(byte[] msg) {
        byte[] newmsg;
        // The third byte must equal half the payload length: a 164-byte message starting 0, 1, 80,
        // 0 passes because (164 - 4) / 2 = 80, and 160 bytes are returned.
        if (msg[0] == 0 && msg[1] == 1 && (msg[2] & 0xff) == (msg.length - 4) / 2 && msg[3] == 0) {
            newmsg = new byte[msg.length - 4];
            System.arraycopy(msg, 4, newmsg, 0, newmsg.length);
        } else {
            newmsg = msg;
        }
        return newmsg;
    }

    /**
     * Connection failures are handled through the "socketClose" broadcast, not here.
     */
    @Override
    public void onFailed(String err) {

    }

    /**
     * Same cut-before-next-header scheme as datachuli, with isHead matching the frame header;
     * unconsumed bytes stay as hex in sb.
     */
    public void chuliaacsound(StringBuilder sb, byte[] sbBuffer, byte[] msg, LinkedBlockingQueue<Frame> queue) {
        sb.append(Utils.bytesToHexString(msg));
        sbBuffer = Utils.hexString2Bytes(sb.toString());
        try {
            // A result greater than 0 marks the next header; -1 ends the loop and keeps the tail
            // for the next call.
            int start = findHead1(sbBuffer, 0, sbBuffer.length);
            while (start > 0) {
                Frame frame = new Frame();
                byte[] onesocket = new byte[start];
                System.arraycopy(sbBuffer, 0, onesocket, 0, start);
                frame.setBuf(onesocket);
                frame.setLength(start);
                frame.setOffset(0);
                queue.put(frame);
                sb.delete(0, start * 2);
                sbBuffer = Utils.hexString2Bytes(sb.toString());
                start = findHead1(sbBuffer, 0, sbBuffer.length);
            }
        } catch (Exception e) {
        }
    }

    private int findHead1(byte[] datagramBuffer, int a, int b) {
        // Starts 14 bytes past a, so a header at the start of the buffer is never found and each
        // cut runs from the buffer start to the next header.
        int index = a + 14;
        int start = 0;
        boolean isfind = false;
        while (index <= b) {
            if (isHead(datagramBuffer, index)) {
                isfind = true;
                break;
            } else {
                index++;
            }

        }
        // A match exactly at position b also counts as not found.
        start = isfind ? index : -1;
        if (start == b) {
            start = -1;
        }
        return start;

    }

    /**
     * 判断是否是头部
     */
    private boolean isHead(byte[] datagramBuffer, int i) {
        // Compares the bytes at offsets 0, 1 and 3 from i; offset 2 is not checked.
        if (datagramBuffer[i] == -1 && datagramBuffer[i + 1] == -15 && datagramBuffer[i + 3] == -128) {
            return true;
        } else {
            return false;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Moves the selected slot's video into the full-screen overlay, reusing its SurfaceTexture so
     * the running decoder keeps rendering.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showquanpinghuamian() {
        // Must be set before removeView, because detaching the grid view runs its destroyed
        // callback, which then stores the texture instead of releasing every codec.
        isfangda = true;
        ViewGroup parent = (ViewGroup) SurfaceViewList.get(selectindex).getParent();
        if (parent != null && parent instanceof ViewGroup) {
            parent.removeView(SurfaceViewList.get(selectindex));
        }
        // gloablesurfaceview was just set by that callback to the grid view's texture.
        quanpingsurfaceview.setSurfaceTexture(gloablesurfaceview);
        ViewGroup.LayoutParams layoutParams = quanpingsurfaceview.getLayoutParams();
        layoutParams.width = pingmuwidth;
        layoutParams.height = pingmuhight;
        quanpingsurfaceview.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams qp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay is added on top of the window content; suoxiao or a double tap removes it.
        getWindow().addContentView(qview, qp);

    }

    /**
     * Shows a playing slot's hidden button for 3 seconds, but only while both the button and the
     * loading text are gone, i.e. after video has appeared.
     */
    public void tubiaoxianshi(ImageButton button, TextView Textdis, int id) {
        if (button.getVisibility() == View.GONE && Textdis.getVisibility() == View.GONE) {
            button.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 3秒后仍在播放则再次隐藏按钮
                    boolean isplaying = ImageButtonisplayList.get(id);
                    if (isplaying) {
                        button.setVisibility(View.GONE);
                    }
                }
            };
            // The delayed check hides the button again only if the slot is still playing, so a
            // stopped slot keeps its button visible.
            handler.postDelayed(runnable, 3000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the cleanup so every decoder thread leaves its loop.
        isfinish = true;
        unregisterReceiver(receiver);
        try {
            // Walks slots up to the AudioTrack count, closing each connected socket and releasing
            // its audio objects; the grid's video codecs are released by the surface-destroyed
            // callback.
            for (int index = 0; index < audioTracklist.size(); index++) {
                TcpConnection tcpConnection = tcpConnections.get(index);
                if (tcpConnection != null)
                    if (tcpConnection.socket != null) {
                        if (tcpConnection.socket.isConnected() && !tcpConnection.socket.isClosed()) {
                            tcpConnection.socket.close();
                        }

                    }

                AudioTrack audioTrack = audioTracklist.get(index);
                if (audioTrack != null) {
                    audioTrack.release();
                }
                if (mDecoderList.get(index) != null) {
                    mDecoderList.get(index).release();
                }
                // The IOException catch covers only socket close; any other exception here
                // propagates.
                mPlayerList.get(index).release();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for one H.265 unit; h265chuli writes only type, and the constructor sets aside 20 KiB
     * for data.
     */
    public class NaluUnit {
        int type;
        int size;
        byte[] data;

        public NaluUnit() {
            data = new byte[20 * 1024];
            size = 0;
        }
    }
}
