/*
 * Lets the user extend the current conference, either by one of six preset choices (0, 15, 30, 45,
 * 60 or 75 minutes) or by a typed custom value, and submits the choice through postponeConf on the
 * VoIP object. Every click goes through onClick, which handles back and confirm and then passes
 * the view id to setSelected. setSelected clears all options with resetData, checks the one tapped
 * and stores its minutes in curTimeItem. Confirm reads curTimeItem, and OTHER_TIME there means the
 * value typed in otherEt is used instead. A text watcher caps typed input at 360, and the Enter
 * key hides the soft keyboard.
 */
package com.huawei.activity;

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
    private RadioButton btnNoExtended;

    private RadioButton btn05;
    
    private RadioButton btn1;
    
    private RadioButton btn15;
    
    private RadioButton btn2;

    private RadioButton btn3;
    
    private View backBtn;
    
    private View confirmBtn;
    
    private View otherView;
    
    private EditText otherEt;
    
    private RadioButton btnOther;
    
    private TextView rangeTipTxt;
    
    private TextView minuteTxt;
    
    /**
     * Minutes currently chosen. It starts at 30 to match btn1, which initData checks by default.
     * It holds 0 for no extension and OTHER_TIME while the custom field is active.
     */
    private int curTimeItem = 30;
    
    /**
     * Marks curTimeItem as taking its minutes from otherEt. Every preset is zero or positive, so
     * -1 cannot clash with one.
     */
    private final int OTHER_TIME = -1;

    private View curLayoutView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(null);
        setContentView(R.layout.extended_conf_layout);
        // initComp looks up every widget under curLayoutView, so this lookup must come first, and
        // initData needs those widgets already set.
        curLayoutView = findViewById(R.id.extended_conf_layout);
        initComp();
        initData();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    @Override
    public void clearData()
    {
    }
    
    
    private void initComp()
    {
        btnNoExtended = (RadioButton) curLayoutView.findViewById(R.id.btn_noextend);
        
        btn05 = (RadioButton) curLayoutView.findViewById(R.id.btn_0_5);
        
        btn1 = (RadioButton) curLayoutView.findViewById(R.id.btn_1);
        
        btn15 = (RadioButton) curLayoutView.findViewById(R.id.btn_1_5);
        
        btn2 = (RadioButton) curLayoutView.findViewById(R.id.btn_2);
        
        btn3 = (RadioButton) curLayoutView.findViewById(R.id.btn_3);
        
        backBtn = curLayoutView.findViewById(R.id.extended_back_btn);
        
        confirmBtn = curLayoutView.findViewById(R.id.extended_sure_btn);
        
        otherView = curLayoutView.findViewById(R.id.extended_other_ll);
        
        otherEt = (EditText) curLayoutView.findViewById(R.id.extended_other_et);
        
        btnOther = (RadioButton) curLayoutView.findViewById(R.id.btn_other);
        
        rangeTipTxt = (TextView) curLayoutView.findViewById(R.id.time_range_txt);
        
        minuteTxt = (TextView) curLayoutView.findViewById(R.id.extended_minute_txt);
    }


    /**
     * 每次onclick的时候调用，所以先reset所有radiobutton的选中状态， 再根据点击的checker的id，选中对应checker
     * @param viewId 点击选项id
     */
    private void setSelected(int viewId)
    {
        // The reset runs before the switch, so an id with no case below still leaves every option
        // unchecked.
        this.resetData();
        LogUI.i("id is : " + viewId);
        switch(viewId)
        {
            case R.id.btn_noextend:
            {
                curTimeItem = 0;
                btnNoExtended.setChecked(true);
                break;
            }
            case R.id.btn_0_5:
            {
                curTimeItem = 15;
                btn05.setChecked(true);
                LogUI.i("click timeitem: 15minute");
                break;
            }
            case R.id.btn_1:
            {
                curTimeItem = 30;
                btn1.setChecked(true);
                LogUI.i("click timeitem: 30minute");
                break;
            }
            case R.id.btn_1_5:
            {
                curTimeItem = 45;
                btn15.setChecked(true);
                LogUI.i("click timeitem: 45minute");
                break;
            }
            case R.id.btn_2:
            {
                curTimeItem = 60;
                btn2.setChecked(true);
                LogUI.i("click timeitem: 60minute");
                break;
            }
            case R.id.btn_3:
            {
                curTimeItem = 75;
                btn3.setChecked(true);
                LogUI.i("click timeitem: 75minute");
                break;
            }
            // The container, the text field and the radio button all select the custom option, so
            // a tap anywhere in that row behaves the same.
            case R.id.extended_other_ll:
            case R.id.extended_other_et:
            case R.id.btn_other:
            {
                // resetData does not touch curTimeItem, so this still holds the previous choice.
                // The soft keyboard is therefore shown only when switching into custom mode, not
                // on repeat taps while already in it.
                if(curTimeItem != OTHER_TIME)
                {
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(otherEt, 0);
                }
                otherEt.setSelected(true);
                btnOther.setChecked(true);
                minuteTxt.setTextColor(Color.BLACK);
                curTimeItem = OTHER_TIME;
                otherEt.setCursorVisible(true);
                break;
            }
            // For an unlisted id, such as back or confirm, no field changes here and only the
            // reset above has taken effect.
            default:
            {
                return;
            }
        }
    }


    /**
     * Returns every widget to the unselected look: the minute label gets the fixed colour, the
     * custom field loses its cursor and selection, and all seven radio buttons are unchecked.
     * curTimeItem is left for setSelected to set.
     */
    private void resetData()
    {
        minuteTxt.setTextColor(0xFFC0C0C0);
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
    
    private void initData()
    {
        otherEt.setCursorVisible(false);
        // Each label uses the same minute count that setSelected stores for that button, followed
        // by the localized minute unit.
        btn05.setText("15" + getString(R.string.extended_minute));
        btn1.setText("30" + getString(R.string.extended_minute));
        btn15.setText("45" + getString(R.string.extended_minute));
        btn2.setText("60" + getString(R.string.extended_minute));
        btn3.setText("75" + getString(R.string.extended_minute));
        btn1.setChecked(true);
        // All clickable widgets share this activity as their listener, so onClick tells them apart
        // only by view id.
        backBtn.setOnClickListener(this);
        btnNoExtended.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        otherView.setOnClickListener(this);
        otherEt.setOnClickListener(this);
        btnOther.setOnClickListener(this);
        btn05.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn15.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        initOnKeyListener(otherEt);
        otherEt.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s)
            {
                // Any edit hides the out-of-range tip that confirm may have shown.
                if (rangeTipTxt.isShown())
                {
                    rangeTipTxt.setVisibility(View.GONE);
                }
                String text = otherEt.getText().toString().trim();
                if("".equals(text))
                {
                    return;
                }
                // Text that is not a valid int, including digits beyond the int range, leaves time
                // at 0 and is not capped here. Confirm parses it again and returns without
                // submitting.
                int time = 0;
                try 
                {
                    time = Integer.valueOf(text);
                } 
                catch (NumberFormatException e) 
                {
                    LogUI.e("progress get a NumberFormatException !");
                }
                // 超过上限360分钟时回填为上限值
                if(time > 360)
                {
                    // Example: typing 400 replaces the text with 360 and puts the cursor at
                    // position 3, the end. That setText re-enters this method, but 360 is not over
                    // the cap, so it stops there.
                    otherEt.setText("360");
                    otherEt.setSelection(3);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count)
            {
            }});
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
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.extended_back_btn:
            {
                finish();
                break;
            }
            case R.id.extended_sure_btn:
            {
                // Preset path: 0 closes the screen without calling postponeConf, and any other
                // preset is sent unchanged.
                if(curTimeItem != OTHER_TIME)
                {
                    if(curTimeItem == 0)
                    {
                        finish();
                        return;
                    }
                    LogUI.i("exec extended conf time: " + curTimeItem);
                    CommonManager.getInstance().getVoip().postponeConf(curTimeItem);
                }
                else
                {
                    // Custom path: if the text fails to parse, the method returns quietly and the
                    // screen stays open with no tip.
                    String text = otherEt.getText().toString().trim();
                    
                    int time = 0;
                    try 
                    {
                        time = Integer.valueOf(text);
                    } 
                    catch (NumberFormatException e) 
                    {
                        LogUI.e("progress get a NumberFormatException !");
                        return;
                    }
                    // 自定义时长须在10到360分钟之间
                    if(time < 10 || time > 360)
                    {
                        rangeTipTxt.setVisibility(View.VISIBLE);
                        return;
                    }
                    CommonManager.getInstance().getVoip().postponeConf(time);
                }
                finish();
                break;
            }
        }
        // Runs after the switch for every click that did not return early. Option ids update the
        // selection, while back and confirm only get the reset.
        this.setSelected(v.getId());
    }

    private void initOnKeyListener(View view)
    {
        if (view == null)
        {
            return;
        }
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // The key action is not checked, so this runs on both key down and key up for
                // Enter.
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // 先把软键盘隐藏
                    if (imm.hideSoftInputFromWindow(otherEt.getApplicationWindowToken(), 0))
                    {
                        // 隐藏成功后再以HIDE_NOT_ALWAYS隐藏一次
                        imm.hideSoftInputFromWindow(otherEt.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still gets its
                // default key handling.
                return false;
            }
        });
    }
    
}
