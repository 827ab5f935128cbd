/*
 * Lets the user extend the running conference by one of six preset choices (none, 15, 30, 45, 60
 * or 75 minutes) or by a custom minute count typed into an edit box, and then submit it. onCreate
 * inflates the layout. initComp then looks up the views, and initData labels the presets, checks
 * the 30-minute choice and sends every click to onClick. onClick handles the back and confirm
 * buttons and, unless it returned early, passes the id to setSelected. setSelected clears all
 * choices through resetData and records the new one in curTimeItem. Confirm reads curTimeItem, or
 * the typed text when it holds OTHER_TIME, and posts the extension through CommonManager's VoIP
 * object.
 */
package com.huawei.eSpaceHD.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.common.CommonManager;
import com.huawei.common.LogUI;

public class ExtendedConfActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Root of the inflated layout; initComp finds every control under it.
     */
    private View curLayoutView;
    
    private View backBtn;
    
    private View confirmBtn;
    
    private RadioButton btnNoExtended, btn05, btn1, btn15, btn2, btn3;

    private EditText otherEt;
    
    private RadioButton btnOther;
    
    private View otherView;
    
    private TextView rangeTipTxt, minuteTxt;
    
    /**
     * Minutes of the current choice: 0 for no extension, 15 to 75 for a preset, or OTHER_TIME for
     * the custom box. It starts at 30 to agree with btn1 being checked in initData.
     */
    private int curTimeItem = 30;

    /**
     * Sentinel kept in curTimeItem meaning that confirm must read the minutes from otherEt
     * instead.
     */
    private final int OTHER_TIME = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(null);
        
        setContentView(R.layout.extended_conf_layout);
        
        curLayoutView = findViewById(R.id.extended_conf_layout);
        
        // initComp must run before initData, which sets texts and listeners on the views it finds.
        initComp();
        
        initData();

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    /**
     * initComp [初始化控件]
     *
     */
    private void initComp()
    {
        btnNoExtended = (RadioButton)curLayoutView.findViewById(R.id.btn_noextend);
        btn05 = (RadioButton)curLayoutView.findViewById(R.id.btn_0_5);
        btn1 = (RadioButton)curLayoutView.findViewById(R.id.btn_1);
        btn15 = (RadioButton)curLayoutView.findViewById(R.id.btn_1_5);
        btn2 = (RadioButton)curLayoutView.findViewById(R.id.btn_2);
        btn3 = (RadioButton)curLayoutView.findViewById(R.id.btn_3);
        
        backBtn = curLayoutView.findViewById(R.id.extended_back_btn);
        confirmBtn = curLayoutView.findViewById(R.id.extended_sure_btn);
        
        otherView = curLayoutView.findViewById(R.id.extended_other_ll);
        otherEt = (EditText)curLayoutView.findViewById(R.id.extended_other_et);
        
        btnOther = (RadioButton)curLayoutView.findViewById(R.id.btn_other);
        rangeTipTxt = (TextView)curLayoutView.findViewById(R.id.time_range_txt);
        
        minuteTxt = (TextView)curLayoutView.findViewById(R.id.extended_minute_txt);
    }
    
    /**
     * Makes the clicked control the only checked choice and stores its minutes. Ids with no case
     * fall to default after resetData has already run, so every choice ends unchecked and
     * curTimeItem keeps its value. This happens after back or a successful confirm, while the page
     * is finishing.
     */
    private void setSelected(int id)
    {
        resetData();
        
        LogUI.i("id is : " + id);
        
        switch (id)
        {
            // Each preset stores the same number that initData wrote on its label; for example
            // btn_0_5 is labelled and stored as 15.
            case R.id.btn_noextend:
                curTimeItem = 0;
                btnNoExtended.setChecked(true);
                break;
            case R.id.btn_0_5:
                curTimeItem = 15;
                btn05.setChecked(true);
                LogUI.i("click timeitem: 15minute");
                break;
            
            case R.id.btn_1:
                curTimeItem = 30;
                btn1.setChecked(true);
                LogUI.i("click timeitem: 30minute");
                break;
            
            case R.id.btn_1_5:
                curTimeItem = 45;
                btn15.setChecked(true);
                LogUI.i("click timeitem: 45minute");
                break;
            
            case R.id.btn_2:
                curTimeItem = 60;
                btn2.setChecked(true);
                LogUI.i("click timeitem: 60minute");
                break;
            
            case R.id.btn_3:
                curTimeItem = 75;
                btn3.setChecked(true);
                LogUI.i("click timeitem: 75minute");
                break;
            
            // Tapping the row, its radio button or the edit box all select the custom choice.
            case R.id.extended_other_ll:
            case R.id.btn_other:
            case R.id.extended_other_et:
                // curTimeItem still holds the previous choice here, because it becomes OTHER_TIME
                // only below. The keyboard is therefore requested only when switching into the
                // custom choice, not on repeated taps.
                if (curTimeItem != OTHER_TIME)
                {
                    InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.showSoftInput(otherEt, 0);
                }
                
                otherEt.setSelected(true);
                btnOther.setChecked(true);
                // Black marks the custom row as active; resetData greys it again.
                minuteTxt.setTextColor(Color.BLACK);
                
                curTimeItem = OTHER_TIME;
                otherEt.setCursorVisible(true);
                break;
            
            default:
                break;
        }
    }
    
    /**
     * Clears every choice and greys the custom row so that setSelected can check exactly one;
     * curTimeItem is not touched.
     */
    private void resetData()
    {
        // Opaque light grey given as an ARGB int.
        minuteTxt.setTextColor(0xffc0c0c0);
        otherEt.setCursorVisible(false);
        otherEt.setSelected(false);
        
        btnOther.setChecked(false);
        
        btn05.setChecked(false);
        btn1.setChecked(false);
        btn15.setChecked(false);
        btn2.setChecked(false);
        btn3.setChecked(false);
        btnNoExtended.setChecked(false);
    }
    
    /**
     * initData [初始化数据]
     *
     */
    private void initData()
    {
        // The cursor stays hidden until setSelected picks the custom choice.
        otherEt.setCursorVisible(false);
        // Labels join the minute count with the localized unit string, for example "15" followed
        // by extended_minute.
        btn05.setText("15" + getString(R.string.extended_minute));
        btn1.setText("30" + getString(R.string.extended_minute));
        btn15.setText("45" + getString(R.string.extended_minute));
        btn2.setText("60" + getString(R.string.extended_minute));
        btn3.setText("75" + getString(R.string.extended_minute));
        // Default choice, matching curTimeItem's initial 30.
        btn1.setChecked(true);
        
        // Every click source goes to onClick, which dispatches by view id.
        backBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        otherView.setOnClickListener(this);
        otherEt.setOnClickListener(this);
        btnOther.setOnClickListener(this);
        btn05.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn15.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btnNoExtended.setOnClickListener(this);
        
        // Pressing Enter in the edit box hides the soft keyboard.
        initOnKeyListener(otherEt);
        
        otherEt.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // Any edit hides the range tip that onClick shows for a rejected custom value.
                if (rangeTipTxt.isShown())
                {
                    rangeTipTxt.setVisibility(View.GONE);
                }
                
                String str = otherEt.getText().toString().trim();
                if (!"".equals(str))
                {
                    int time = 0;
                    try
                    {
                        // Text that does not parse as an int leaves time at 0, so the clamp below
                        // does not fire.
                        time = Integer.valueOf(str);
                    }
                    catch (NumberFormatException e)
                    {
                        LogUI.e("progress get a NumberFormatException !");
                    }
                    // Values over 360 are replaced by 360 with the cursor at its end (index 3, the
                    // length of "360"); typing 400 gives 360. setText fires this watcher again,
                    // but 360 is not over 360, so it stops there.
                    if (time > 360)
                    {
                        otherEt.setText("360");
                        otherEt.setSelection(3);
                    }
                }
            }
        });
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void clearData()
    {
        
    }
    
    /**
     * Handles back and confirm, then passes every id on to setSelected so that taps on choices
     * update the state.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.extended_back_btn:
                finish();
                break;
            
            case R.id.extended_sure_btn:
                if (OTHER_TIME != curTimeItem)
                {
                    // No extension posts nothing and just closes the page.
                    if (curTimeItem == 0)
                    {
                        finish();
                        return;
                    }
                    LogUI.i("exec extended conf time: " + curTimeItem);
                    // Posts the preset minutes, for example 45 for the btn_1_5 choice.
                    CommonManager.getInstance().getVoip().postponeConf(curTimeItem);
                }
                else
                {
                    // Custom branch: empty or non-numeric text fails to parse and returns with the
                    // page still open.
                    String s = otherEt.getText().toString().trim();
                    int time = 0;
                    try
                    {
                        time = Integer.valueOf(s);
                    }
                    catch (NumberFormatException e)
                    {
                        LogUI.e("progress get a NumberFormatException !");
                        return;
                    }
                    
                    // The accepted custom range is 10 to 360 inclusive: 5 shows the tip and keeps
                    // the page open, while 120 is posted. The watcher already clamps values above
                    // 360, so this mostly catches values under 10.
                    if (time < 10 || time > 360)
                    {
                        rangeTipTxt.setVisibility(View.VISIBLE);
                        return;
                    }
                    CommonManager.getInstance().getVoip().postponeConf(time);
                }
                // Reached only after an extension was posted.
                finish();
                break;
            
            default:
                break;
        }
        // After back or confirm, the id reaches setSelected's default case.
        setSelected(v.getId());
    }
    
    /**
     * initOnKeyListener [回车键时隐藏软键盘]
     * 
     * @param initView view that hides the soft keyboard on Enter
     */
    private void initOnKeyListener(View initView)
    {
        if (initView != null)
        {
            initView.setOnKeyListener(new View.OnKeyListener()
            {
                
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_ENTER)
                    {
                        InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The first call hides the keyboard without flags; only if that reports a
                        // change is it asked again with HIDE_NOT_ALWAYS.
                        if (in.hideSoftInputFromWindow(otherEt.getApplicationWindowToken(), 0))
                        {
                            in.hideSoftInputFromWindow(otherEt.getApplicationWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    // Returning false lets the edit box still process Enter itself.
                    return false;
                }
            });
            
        }
        
    }
}
