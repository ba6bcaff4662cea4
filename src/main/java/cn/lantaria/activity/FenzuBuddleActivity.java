/*
 * Lets the user switch each of fifteen display flags on or off through pairs of show and hide
 * buttons, keeping the flags in one FenzuBuddleData object. On start the object is read as JSON
 * from private SharedPreferences under a key made from EXData.uid; if nothing is stored, every
 * flag starts true. Each click updates the flag and restyles its button pair through
 * setshowbackground, so the screen and the object stay in step. On the back button, and in
 * onKeyDown, the same object is posted on the default EventBus and written back to preferences.
 * The activity is registered with EventBus from onCreate until onDestroy.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.data.FenzuBuddleData;
import cn.monitor.beij006.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that edits one FenzuBuddleData. It receives clicks for every button itself, as the single
 * OnClickListener, and dispatches on view id in onClick.
 */
public class FenzuBuddleActivity extends Activity implements OnClickListener {

    /**
     * Back button: its click posts and saves the current flags before the activity finishes.
     */
    @ViewInject(R.id.btn_back)
    Button btnBack;

    @ViewInject(R.id.totalmileageview)
    TextView totalmileageview;

    @ViewInject(R.id.qipaolinear)
    LinearLayout qipaolinear;

    /**
     * The buttons come in show/hide pairs, one pair per flag; each pair is always passed together
     * to setshowbackground. The fields stay null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.showdirBtn)
    Button showdirBtn;

    @ViewInject(R.id.hiddendirBtn)
    Button hiddendirBtn;

    @ViewInject(R.id.showfenzuBtn)
    Button showfenzuBtn;

    @ViewInject(R.id.hiddenfenzuBtn)
    Button hiddenfenzuBtn;

    @ViewInject(R.id.showTotaldisBtn)
    Button showTotaldisBtn;

    @ViewInject(R.id.hiddenTotaldisBtn)
    Button hiddenTotaldisBtn;

    @ViewInject(R.id.showspeedBtn)
    Button showspeedBtn;

    @ViewInject(R.id.hiddenspeedBtn)
    Button hiddenspeedBtn;

    @ViewInject(R.id.showoilBtn)
    Button showoilBtn;

    @ViewInject(R.id.hiddenoilBtn)
    Button hiddenoilBtn;

    @ViewInject(R.id.showlatlngBtn)
    Button showlatlngBtn;

    @ViewInject(R.id.hiddenlatlngBtn)
    Button hiddenlatlngBtn;

    @ViewInject(R.id.showtodaydisBtn)
    Button showtodaydisBtn;

    @ViewInject(R.id.hiddentodaydisBtn)
    Button hiddentodaydisBtn;

    @ViewInject(R.id.showshebeiidBtn)
    Button showshebeiidBtn;

    @ViewInject(R.id.hiddenshebeiidBtn)
    Button hiddenshebeiidBtn;

    @ViewInject(R.id.showliuliangkaBtn)
    Button showliuliangkaBtn;

    @ViewInject(R.id.hiddenliuliangkaBtn)
    Button hiddenliuliangkaBtn;

    @ViewInject(R.id.showshebeitimeBtn)
    Button showshebeitimeBtn;

    @ViewInject(R.id.hiddenshebeitimeBtn)
    Button hiddenshebeitimeBtn;

    @ViewInject(R.id.showgpstimeBtn)
    Button showgpstimeBtn;

    @ViewInject(R.id.hiddengpstimeBtn)
    Button hiddengpstimeBtn;

    @ViewInject(R.id.showtempBtn)
    Button showtempBtn;

    @ViewInject(R.id.hiddentempBtn)
    Button hiddentempBtn;

    @ViewInject(R.id.showoil2Btn)
    Button showoil2Btn;

    @ViewInject(R.id.hiddenoil2Btn)
    Button hiddenoil2Btn;

    @ViewInject(R.id.showstateBtn)
    Button showstateBtn;

    @ViewInject(R.id.hiddenstateBtn)
    Button hiddenstateBtn;

    @ViewInject(R.id.showlocationBtn)
    Button showlocationBtn;

    @ViewInject(R.id.hiddenlocationBtn)
    Button hiddenlocationBtn;
    /**
     * Private preferences file "shuangyouxiang". The flags are stored here as one JSON string per
     * user id.
     */
    private SharedPreferences preferences;

    /**
     * The single flags object for this screen. init either builds it or reads it from JSON, clicks
     * change it, and the same instance is posted and saved.
     */
    FenzuBuddleData fenzuBuddleData;
    /**
     * Created in onCreate before init, which needs it to parse the stored JSON.
     */
    Gson gson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, which looks the annotated views up in
        // it; otherwise the button fields stay null and init fails.
        setContentView(R.layout.activity_fenzu_buddle);
        ViewUtils.inject(this);
        // preferences and gson must be ready before init, which reads the stored string and parses
        // it.
        preferences = getSharedPreferences("shuangyouxiang", MODE_PRIVATE);
        gson = new Gson();
        // Registered here and unregistered in onDestroy, so the activity takes EventBus events for
        // its whole lifetime, including the object it posts itself.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Wires the click listeners, then loads or creates fenzuBuddleData and styles every button
     * pair to match it. Expects preferences, gson and the injected views to be set already.
     */
    public void init() {
        btnBack.setOnClickListener(this);
        showfenzuBtn.setOnClickListener(this);
        hiddenfenzuBtn.setOnClickListener(this);
        showspeedBtn.setOnClickListener(this);
        hiddenspeedBtn.setOnClickListener(this);
        showdirBtn.setOnClickListener(this);
        hiddendirBtn.setOnClickListener(this);
        showoilBtn.setOnClickListener(this);
        hiddenoilBtn.setOnClickListener(this);
        showlatlngBtn.setOnClickListener(this);
        hiddenlatlngBtn.setOnClickListener(this);
        showtodaydisBtn.setOnClickListener(this);
        hiddentodaydisBtn.setOnClickListener(this);
        showTotaldisBtn.setOnClickListener(this);
        hiddenTotaldisBtn.setOnClickListener(this);
        showshebeiidBtn.setOnClickListener(this);
        hiddenshebeiidBtn.setOnClickListener(this);
        showliuliangkaBtn.setOnClickListener(this);
        hiddenliuliangkaBtn.setOnClickListener(this);
        showshebeitimeBtn.setOnClickListener(this);
        hiddenshebeitimeBtn.setOnClickListener(this);
        showgpstimeBtn.setOnClickListener(this);
        showgpstimeBtn.setOnClickListener(this);
        showgpstimeBtn.setOnClickListener(this);
        hiddengpstimeBtn.setOnClickListener(this);
        showtempBtn.setOnClickListener(this);
        hiddentempBtn.setOnClickListener(this);
        showoil2Btn.setOnClickListener(this);
        hiddenoil2Btn.setOnClickListener(this);
        showstateBtn.setOnClickListener(this);
        hiddenstateBtn.setOnClickListener(this);
        showlocationBtn.setOnClickListener(this);
        hiddenlocationBtn.setOnClickListener(this);

        // The key joins a fixed prefix with EXData.uid, so each user keeps separate flags; for
        // example uid 42 gives the key "fenzu_buddle42". The empty default marks that nothing was
        // saved yet for this user.
        String fenzu_str = preferences.getString("fenzu_buddle" + EXData.uid, "");
        // First visit for this uid: every flag is set true and every pair shows its show button as
        // selected. Nothing is saved yet; that happens on leaving the screen.
        if (fenzu_str.equals("")) {
            fenzuBuddleData = new FenzuBuddleData();
            fenzuBuddleData.setIsfenzu(true);
            setshowbackground(showfenzuBtn, hiddenfenzuBtn, true);
            fenzuBuddleData.setIsspeed(true);
            setshowbackground(showspeedBtn, hiddenspeedBtn, true);
            setshowbackground(showdirBtn, hiddendirBtn, true);
            fenzuBuddleData.setIsdir(true);
            setshowbackground(showoilBtn, hiddenoilBtn, true);
            fenzuBuddleData.setIsoil(true);
            setshowbackground(showlatlngBtn, hiddenlatlngBtn, true);
            fenzuBuddleData.setIslatlng(true);
            setshowbackground(showtodaydisBtn, hiddentodaydisBtn, true);
            fenzuBuddleData.setIstodaydis(true);
            setshowbackground(showTotaldisBtn, hiddenTotaldisBtn, true);
            fenzuBuddleData.setIsalldis(true);
            setshowbackground(showshebeiidBtn, hiddenshebeiidBtn, true);
            fenzuBuddleData.setIsdeviceode(true);
            setshowbackground(showliuliangkaBtn, hiddenliuliangkaBtn, true);
            fenzuBuddleData.setIssim(true);
            setshowbackground(showshebeitimeBtn, hiddenshebeitimeBtn, true);
            fenzuBuddleData.setIsrecivetime(true);
            setshowbackground(showgpstimeBtn, hiddengpstimeBtn, true);
            fenzuBuddleData.setIsgpstime(true);
            setshowbackground(showtempBtn, hiddentempBtn, true);
            fenzuBuddleData.setIstemp(true);
            setshowbackground(showoil2Btn, hiddenoil2Btn, true);
            fenzuBuddleData.setIsdoubleoil(true);
            setshowbackground(showstateBtn, hiddenstateBtn, true);
            fenzuBuddleData.setIsstate(true);
            setshowbackground(showlocationBtn, hiddenlocationBtn, true);
            fenzuBuddleData.setIslocation(true);

        } else {
            // Rebuilds the object from the saved JSON through Gson, with the TypeToken giving the
            // target type.
            fenzuBuddleData = gson.fromJson(fenzu_str, new TypeToken<FenzuBuddleData>() {
            }.getType());
            // Each pair is styled from its saved flag, so the screen opens as it was left.
            setshowbackground(showfenzuBtn, hiddenfenzuBtn, fenzuBuddleData.getisfenzu());
            setshowbackground(showspeedBtn, hiddenspeedBtn, fenzuBuddleData.getisIsspeed());
            setshowbackground(showdirBtn, hiddendirBtn, fenzuBuddleData.getisIsdir());
            setshowbackground(showoilBtn, hiddenoilBtn, fenzuBuddleData.getisIsoil());
            setshowbackground(showlatlngBtn, hiddenlatlngBtn, fenzuBuddleData.getisIslatlng());
            setshowbackground(showtodaydisBtn, hiddentodaydisBtn, fenzuBuddleData.getisIstodaydis());
            setshowbackground(showTotaldisBtn, hiddenTotaldisBtn, fenzuBuddleData.getisIsalldis());
            setshowbackground(showshebeiidBtn, hiddenshebeiidBtn, fenzuBuddleData.getisIsdeviceode());
            setshowbackground(showliuliangkaBtn, hiddenliuliangkaBtn, fenzuBuddleData.getisIssim());
            setshowbackground(showshebeitimeBtn, hiddenshebeitimeBtn, fenzuBuddleData.getisIsrecivetime());
            setshowbackground(showgpstimeBtn, hiddengpstimeBtn, fenzuBuddleData.getisIsgpstime());
            setshowbackground(showtempBtn, hiddentempBtn, fenzuBuddleData.getisIstemp());
            setshowbackground(showoil2Btn, hiddenoil2Btn, fenzuBuddleData.getisIsdoubleoil());
            setshowbackground(showstateBtn, hiddenstateBtn, fenzuBuddleData.getisIsstate());
            setshowbackground(showlocationBtn, hiddenlocationBtn, fenzuBuddleData.getisIslocation());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for each key the activity receives. For the Back key, the default handling called
        // below then closes the activity, so the flags are posted and saved before it goes.
        EventBus.getDefault().post(fenzuBuddleData);
        // The object is written back under the same per-uid key that init reads, so the next visit
        // restores these flags.
        String fenzu_str = gson.toJson(fenzuBuddleData);
        Editor editor = preferences.edit();
        editor.putString("fenzu_buddle" + EXData.uid, fenzu_str);
        // commit writes synchronously, so the new value is stored before the method goes on.
        editor.commit();

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Each case changes one flag and restyles its pair in the same step. The hide buttons pass
        // false and the show buttons pass true, and a click on a button that is already selected
        // just sets the same value again.
        switch (v.getId()) {
            case R.id.btn_back:

                // Posted before finish, so subscribers get the object with the current flags. It
                // is the same instance that is saved below, not a copy.
                EventBus.getDefault().post(fenzuBuddleData);

                // Same serialize-and-commit steps as in onKeyDown; the key must match the one
                // built in init for the saved value to be found again.
                String fenzu_str = gson.toJson(fenzuBuddleData);
                Editor editor = preferences.edit();
                editor.putString("fenzu_buddle" + EXData.uid, fenzu_str);
                editor.commit();

                // Closes the screen only after the post and the save, so neither is lost.
                finish();
                break;
            // Hide cases: the pair shows its hide button as selected and the matching flag becomes
            // false.
            case R.id.hiddenTotaldisBtn:
                setshowbackground(showTotaldisBtn, hiddenTotaldisBtn, false);
                fenzuBuddleData.setIsalldis(false);
                break;
            case R.id.hiddendirBtn:
                setshowbackground(showdirBtn, hiddendirBtn, false);
                fenzuBuddleData.setIsdir(false);
                break;
            case R.id.hiddenfenzuBtn:
                setshowbackground(showfenzuBtn, hiddenfenzuBtn, false);
                fenzuBuddleData.setIsfenzu(false);
                break;
            case R.id.hiddengpstimeBtn:
                setshowbackground(showgpstimeBtn, hiddengpstimeBtn, false);
                fenzuBuddleData.setIsgpstime(false);
                break;
            case R.id.hiddenlatlngBtn:
                setshowbackground(showlatlngBtn, hiddenlatlngBtn, false);
                fenzuBuddleData.setIslatlng(false);
                break;
            // The liuliangka pair drives the sim flag and the shebeiid pair drives the deviceode
            // flag. The button and setter names differ, so keep these pairings when editing.
            case R.id.hiddenliuliangkaBtn:
                setshowbackground(showliuliangkaBtn, hiddenliuliangkaBtn, false);
                fenzuBuddleData.setIssim(false);
                break;
            case R.id.hiddenlocationBtn:
                setshowbackground(showlocationBtn, hiddenlocationBtn, false);
                fenzuBuddleData.setIslocation(false);
                break;
            case R.id.hiddenoil2Btn:
                setshowbackground(showoil2Btn, hiddenoil2Btn, false);
                fenzuBuddleData.setIsdoubleoil(false);
                break;
            case R.id.hiddenoilBtn:
                setshowbackground(showoilBtn, hiddenoilBtn, false);
                fenzuBuddleData.setIsoil(false);
                break;
            case R.id.hiddenshebeiidBtn:
                setshowbackground(showshebeiidBtn, hiddenshebeiidBtn, false);
                fenzuBuddleData.setIsdeviceode(false);
                break;
            // The shebeitime pair maps to the recivetime flag, and the oil2 pair below maps to
            // doubleoil.
            case R.id.hiddenshebeitimeBtn:
                setshowbackground(showshebeitimeBtn, hiddenshebeitimeBtn, false);
                fenzuBuddleData.setIsrecivetime(false);
                break;
            case R.id.hiddenspeedBtn:
                setshowbackground(showspeedBtn, hiddenspeedBtn, false);
                fenzuBuddleData.setIsspeed(false);
                break;
            case R.id.hiddenstateBtn:
                setshowbackground(showstateBtn, hiddenstateBtn, false);
                fenzuBuddleData.setIsstate(false);
                break;
            case R.id.hiddentempBtn:
                setshowbackground(showtempBtn, hiddentempBtn, false);
                fenzuBuddleData.setIstemp(false);
                break;
            case R.id.hiddentodaydisBtn:
                setshowbackground(showtodaydisBtn, hiddentodaydisBtn, false);
                fenzuBuddleData.setIstodaydis(false);
                break;
            // Show cases mirror the hide cases above: the show button is selected and the flag
            // becomes true.
            case R.id.showTotaldisBtn:
                setshowbackground(showTotaldisBtn, hiddenTotaldisBtn, true);
                fenzuBuddleData.setIsalldis(true);
                break;
            case R.id.showdirBtn:
                setshowbackground(showdirBtn, hiddendirBtn, true);
                fenzuBuddleData.setIsdir(true);
                break;
            case R.id.showfenzuBtn:
                setshowbackground(showfenzuBtn, hiddenfenzuBtn, true);
                fenzuBuddleData.setIsfenzu(true);
                break;
            case R.id.showgpstimeBtn:
                setshowbackground(showgpstimeBtn, hiddengpstimeBtn, true);
                fenzuBuddleData.setIsgpstime(true);
                break;
            case R.id.showlatlngBtn:
                setshowbackground(showlatlngBtn, hiddenlatlngBtn, true);
                fenzuBuddleData.setIslatlng(true);
                break;
            case R.id.showliuliangkaBtn:
                setshowbackground(showliuliangkaBtn, hiddenliuliangkaBtn, true);
                fenzuBuddleData.setIssim(true);
                break;
            case R.id.showlocationBtn:
                setshowbackground(showlocationBtn, hiddenlocationBtn, true);
                fenzuBuddleData.setIslocation(true);
                break;
            case R.id.showoil2Btn:
                setshowbackground(showoil2Btn, hiddenoil2Btn, true);
                fenzuBuddleData.setIsdoubleoil(true);
                break;
            case R.id.showoilBtn:
                setshowbackground(showoilBtn, hiddenoilBtn, true);
                fenzuBuddleData.setIsoil(true);
                break;
            case R.id.showshebeiidBtn:
                setshowbackground(showshebeiidBtn, hiddenshebeiidBtn, true);
                fenzuBuddleData.setIsdeviceode(true);
                break;
            case R.id.showshebeitimeBtn:
                setshowbackground(showshebeitimeBtn, hiddenshebeitimeBtn, true);
                fenzuBuddleData.setIsrecivetime(true);
                break;
            case R.id.showspeedBtn:
                setshowbackground(showspeedBtn, hiddenspeedBtn, true);
                fenzuBuddleData.setIsspeed(true);
                break;
            case R.id.showstateBtn:
                setshowbackground(showstateBtn, hiddenstateBtn, true);
                fenzuBuddleData.setIsstate(true);
                break;
            case R.id.showtempBtn:
                setshowbackground(showtempBtn, hiddentempBtn, true);
                fenzuBuddleData.setIstemp(true);
                break;
            case R.id.showtodaydisBtn:
                setshowbackground(showtodaydisBtn, hiddentodaydisBtn, true);
                fenzuBuddleData.setIstodaydis(true);
                break;
            // Clicks from any other view id change nothing.
            default:
                break;
        }
    }

    // Marks one of the show/hide pair as selected and colours the texts accordingly
    public void setshowbackground(Button showBtn, Button hiddenBtn, boolean isShow) {
        // The two colours are read on each call. For isShow true, the show button is marked
        // selected and gets the white colour, while the hide button is unselected and gets the
        // ex_login_ziti colour; false swaps the roles.
        Resources rs = getResources();
        int selectedColor = rs.getColor(R.color.white);
        int otherColor = rs.getColor(R.color.ex_login_ziti);
        // Exactly one button of the pair ends up selected, so the pair works like a two-way switch
        // whose state matches the flag set next to each call.
        if (isShow) {
            showBtn.setSelected(true);
            hiddenBtn.setSelected(false);
            showBtn.setTextColor(selectedColor);
            hiddenBtn.setTextColor(otherColor);
        } else {
            hiddenBtn.setSelected(true);
            showBtn.setSelected(false);
            hiddenBtn.setTextColor(selectedColor);
            showBtn.setTextColor(otherColor);
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so EventBus keeps no
        // reference to the finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object obj) {

    }
}
