/*
 * A dial-pad screen. It inflates one of two layouts, then wires a twelve-key keypad that types
 * into a DialInputEditText by sending it key events. The system soft keyboard stays hidden unless
 * the soft-input button is tapped. The audio and video buttons either recall the last dialed
 * number, when the field is empty, or post a call request to CallFragment. Everything in
 * initComponent depends on rootView, so onCreateView must inflate the layout before calling it.
 * The field editDialNumber is the shared state that the keypad, text watcher, touch handler and
 * call buttons all read and write.
 */
package com.huawei.eSpaceHD.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.app.ui.CallRecordDetailView;
import com.huawei.app.view.DialInputEditText;
import com.huawei.common.ConfigApp;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;
import com.huawei.util.LayoutUtil;
import com.huawei.util.MediaUtil;
import com.huawei.util.NumberCastUtil;
import com.huawei.utils.DeviceManager;
import com.huawei.utils.PlatformInfo;
import com.huawei.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Normalizer;

/**
 * Serves as the click listener for the delete button and the soft-input layout. It also implements
 * CallRecordDetailAction, whose backToCallRecordView is left empty here.
 */
public class DialFragment extends Fragment implements CallRecordDetailView.CallRecordDetailAction,
        OnClickListener
{
    /**
     * Set once in onCreateView; every findViewById in initComponent and initButtons looks views up
     * under it.
     */
    private View rootView = null;

    private RelativeLayout parentDialLayout = null;

    private LinearLayout dialAudioBtnLayout = null;

    private LinearLayout dialVideoBtnLayout = null;

    private ImageView softInput = null;

    private LinearLayout softInputLayout = null;

    private DialInputEditText editDialNumber = null;

    private int cursorPos = 0;

    private TextView[] textViewButtons = null;

    private LinearLayout[] imageViewButtons = null;

    /**
     * Recomputed on every text change; it decides whether the delete button is shown.
     */
    private int numberLength = 0;

    private View deleteButton = null;

    private TextView dialTitleTxt = null;

    private RadioButton dialModePasscode = null;

    private View dialModelayout = null;

    /**
     * Used as the InputFilter length limit, as the guard before inserting ':' and as the cut-off
     * for a recalled last-dialed number.
     */
    private static final int PHONEMAXLENGTH = 127;

    private TextView networkDisconnect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInsState)
    {
        super.onCreateView(inflater, container, savedInsState);

        // A phone running with the pad-layout setting gets dialfraglayout_h; every other case uses
        // dialfraglayout.
        if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone())
        {
            rootView = inflater.inflate(R.layout.dialfraglayout_h, container,
                    false);
        }
        else
        {
            rootView = inflater.inflate(R.layout.dialfraglayout, container,
                    false);
        }
        // Listeners and filters are attached here, so the field is fully set up before the view is
        // returned to the fragment manager.
        initComponent();
        return rootView;
    }

    private void initComponent()
    {
    	// The tip view is null-checked, so a layout without it still works here; this sets
    	// visibility only at creation, and later changes come through onNetworkStatusChange.
    	networkDisconnect = (TextView) rootView.findViewById(R.id.dial_tip_view);
    	if(networkDisconnect!=null && !DeviceManager.isNetworkAvailable(getActivity()))
    	{
    		networkDisconnect.setVisibility(View.VISIBLE);
    	}
    	// The mode row is hidden here and in both branches below, so the user cannot switch modes
    	// from this screen.
    	dialModelayout = rootView.findViewById(R.id.dialModelayout);
    	dialModelayout.setVisibility(View.GONE);
        dialTitleTxt = (TextView)rootView.findViewById(R.id.textView1);
        if (ConfigApp.getInstance().isShenZhenGongAn())
        {
        	 dialTitleTxt.setText(R.string.dial_join_txt);
        }
        
    	dialModePasscode = (RadioButton)rootView.findViewById(R.id.dial_mode_passcode);
    	// With the passcode radio checked and its row hidden, the call buttons take the passcode
    	// branch unless other code unchecks it.
    	dialModePasscode.setChecked(true);
    	if (ConfigApp.getInstance().isCusPasscodeMode())
    	{
    		dialModelayout.setVisibility(View.GONE);
    		dialTitleTxt.setText(R.string.dial_passcode_mode);
    	}
    	else
    	{
    		dialModelayout.setVisibility(View.GONE);
    	}
    	
        

        parentDialLayout = (RelativeLayout) rootView
                .findViewById(R.id.parent_dialLayout);
        parentDialLayout.setVisibility(View.VISIBLE);

        editDialNumber = (DialInputEditText) rootView
                .findViewById(R.id.edit_dial_number);
        editDialNumber.setVisibility(View.VISIBLE);
        editDialNumber.setFocusable(true);

        deleteButton = rootView.findViewById(R.id.delete_button);
        dialAudioBtnLayout = (LinearLayout) rootView.findViewById(R.id.dial_audio_layout);
        dialVideoBtnLayout = (LinearLayout) rootView.findViewById(R.id.dial_video_layout);

        softInput = (ImageView) rootView.findViewById(R.id.soft_input);
        softInputLayout = (LinearLayout) rootView.findViewById(R.id.soft_input_layout);
        // In passcode mode the soft-input layout is disabled and gets no listener, so the system
        // keyboard cannot be opened from it.
        if (ConfigApp.getInstance().isCusPasscodeMode())
        {
        	softInputLayout.setEnabled(false);
        }
        else
        {
        	softInput.setEnabled(true);
        	softInputLayout.setOnClickListener(this);
        }
        numberLength = editDialNumber.getText().length();

        // initButtons must run before setClearButton and the listeners, because they all use views
        // and arrays filled from rootView; initEditDialNumber comes last so focus no longer pops
        // the keyboard.
        initButtons();
        setClearButton();
        addEditTextChange();

        addEditTouchListener();
        setEditTextFilters(editDialNumber, PHONEMAXLENGTH);
        initEditDialNumber();
    }

    /**
     * 删除按钮事件监听
     * 
     */
    private void setClearButton()
    {
        deleteButton.setOnClickListener(this);
        // Long press clears the field. It returns false, so the long press is not reported as
        // consumed and the normal click may still fire on release, sending DEL to the already
        // empty field.
        deleteButton.setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                editDialNumber.setText("");
                return false;
            }
        });
    }

    /**
     * 设置拨打按钮的监听
     * 
     */
    private void setImgViewListener(final LinearLayout button)
    {
        button.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // NFKC folds compatibility characters, so full-width digits such as "１２３" become
                // "123" before the empty check.
                String callNumber = editDialNumber.getText().toString();
                  callNumber = Normalizer.normalize(callNumber,
						Normalizer.Form.NFKC);
                editDialNumber.requestFocus();
                // An empty field does not place a call: the last dialed number is loaded, cut to
                // 127 characters, with the cursor hidden at its end, so a second press dials it.
                if (StringUtil.isStringEmpty(callNumber))
                {
                    callNumber = CallLogic.getIns().getLastDialPhone();

                    if (callNumber.length() > PHONEMAXLENGTH)
                    {
                        callNumber = callNumber.substring(0, PHONEMAXLENGTH);
                    }
                    editDialNumber.setText(callNumber);
                    editDialNumber.setSelection(callNumber.length());
                    editDialNumber.setCursorVisible(false);

                    hiddenSoftInputBoard(editDialNumber);
                }
                else
                {
                    // The trimmed number is posted through a Handler on the click's own thread, so
                    // the call starts after the click handler returns.
                    final String callOutNum = callNumber.trim();
                    Handler handler = new Handler();
                    handler.post(new Runnable()
                    {
                        public void run()
                        {
                        	String callOutNumber = callOutNum;
                            // Checked again because trimming can empty the text; for example "   "
                            // becomes "" and nothing is dialed.
                            if (!StringUtil.isStringEmpty(callOutNumber))
                            {
                                // Passcode mode sets the passcode-call flag and prefixes the
                                // configured access number; with an access number "100" and typed
                                // "2468", "1002468" is dialed.
                                if(dialModePasscode.isChecked())
                                    {
                                ConfigApp.getInstance().setPassCodeCall(true);
                                callOutNumber = ConfigApp.getInstance()
                                        .getCusConfAccessNum()+callOutNumber;
                                    }
                                else
                                {
                                	ConfigApp.getInstance().setPassCodeCall(false);
                                }
                                // The button's view id alone picks video or audio.
                                if (R.id.dial_video_layout == button.getId()) 
                                {
                                	startCallVoip(callOutNumber, true);
                                }
                                else
                                {
                                	startCallVoip(callOutNumber, false);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void initButtons()
    {
        // 拨号键盘按键初始化
        final Object[][] buttonInfoArray = { { R.id.zero, 0, KeyEvent.KEYCODE_0 },
                { R.id.one, 0, KeyEvent.KEYCODE_1 }, { R.id.two, 0, KeyEvent.KEYCODE_2 }, { R.id.three, 0, KeyEvent.KEYCODE_3 },
                { R.id.four, 0, KeyEvent.KEYCODE_4 }, { R.id.five, 0, KeyEvent.KEYCODE_5 },
                { R.id.six, 0, KeyEvent.KEYCODE_6 }, { R.id.seven, 0, KeyEvent.KEYCODE_7 },
                { R.id.eight, 0, KeyEvent.KEYCODE_8 }, { R.id.nine, 0, KeyEvent.KEYCODE_9 },
                { R.id.star, 0, KeyEvent.KEYCODE_STAR }, { R.id.jing, 0, KeyEvent.KEYCODE_POUND } };

        final Object[][] imageViewInfoArray = { { R.id.dial_audio_layout },
        { R.id.dial_video_layout } };

        final int buttonCount = buttonInfoArray.length;
        final int imageViewCount = imageViewInfoArray.length;
        textViewButtons = new TextView[buttonCount];
        imageViewButtons = new LinearLayout[imageViewCount];

        // 初始化拨打按钮的监听事件
        for (int i = 0; i < imageViewCount; i++)
        {
            // The boxed id is turned back into an int through its string form.
            imageViewButtons[i] = (LinearLayout) rootView
                    .findViewById(Integer.parseInt(imageViewInfoArray[i][0]
                            .toString()));
            setImgViewListener(imageViewButtons[i]);
        }

        // Returning true consumes the long press, so the key's own click does not also add '*' or
        // '#'.
        OnLongClickListener btnLongClickListner = new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
            	//如果是“*“号长按 ，显示“.” 
                if (R.id.star == v.getId())
                {
                    // Sent as a key event, so the period goes in at the cursor the same way keypad
                    // digits do.
                    dispatchKeyEvent(KeyEvent.KEYCODE_PERIOD);
                }
                //如果是“#”号长按，显示“：”
                else if (R.id.jing == v.getId() && editDialNumber.getText().length() < PHONEMAXLENGTH)
                {
                    // The text is rebuilt with the colon at the cursor; for example "12|34" with
                    // selection 2 becomes "12:34" with selection 3.
                    StringBuffer sbf = new StringBuffer();
                    int selectionIndex = editDialNumber.getSelectionStart();
                    sbf.append(editDialNumber.getText());
                    sbf.insert(selectionIndex, ':');
                    editDialNumber.setText(sbf);
                    editDialNumber.setSelection(selectionIndex + 1);
                    editDialNumber.setCursorVisible(true);
                }
                return true;
            }
        };

        // 初始化拨号键盘的监听事件
        for (int i = 0; i < buttonCount; i++)
        {
            textViewButtons[i] = (TextView) rootView
                    .findViewById(Integer.parseInt(buttonInfoArray[i][0]
                            .toString()));

            Object eventObj = buttonInfoArray[i][2];

            // Rows without a key code get no listener and no tag.
            if (eventObj == null)
            {
            	continue;
            }

            // The tag carries the key code, which onClick reads back to decide what to insert.
            textViewButtons[i].setTag((Integer) eventObj);

            OnClickListener listener = new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    editDialNumber.requestFocus();
                    // A tag of 0 inserts ':' at the cursor instead of dispatching a key.
                    if ((((Integer) v.getTag()).intValue()) == 0)
                    {
                        if (editDialNumber.getText().length() < PHONEMAXLENGTH)
                        {
                            LogUI.i("press keyboard : :");
                            StringBuffer sbf = new StringBuffer();
                            int selectionIndex = editDialNumber
                                    .getSelectionStart();
                            sbf.append(editDialNumber.getText());
                            sbf.insert(selectionIndex, ':');
                            editDialNumber.setText(sbf);
                            editDialNumber.setSelection(selectionIndex + 1);
                        }
                    }
                    else
                    {
                        LogUI.i("press keyboard : " + v.getTag());
                        // The key event makes the EditText insert the character at the cursor as a
                        // hardware key would, and the length filter still caps the result.
                        dispatchKeyEvent(((Integer) v.getTag()).intValue());
                    }
                    // 播放按键音
                    MediaUtil.getIns().playKeypadSound(v.getId());
                }
            };
            textViewButtons[i].setOnClickListener(listener);
            
            // Only the star and jing rows also get the long-press listener.
            if (i == 10 || i == 11)
            {
                textViewButtons[i].setOnLongClickListener(btnLongClickListner);
            }
        }
    }

    private void addEditTextChange()
    {
        TextWatcher watcher = new TextWatcher()
        {
            public void beforeTextChanged(CharSequence sequence, int start,
                    int count, int after)
            {

            }

            // This fires during each keypad insert and hides the cursor; dispatchKeyEvent then
            // shows it again after the event, so the order there matters.
            public void onTextChanged(CharSequence sequence, int start,
                    int before, int count)
            {
                // 光标不可见              
                editDialNumber.setCursorVisible(false);
                editDialNumber.requestFocus();
                numberLength = editDialNumber.getText().length();
                // The delete button hides when the field is empty and shows once it holds at least
                // one character.
                final int visibility = numberLength <= 0 ? View.INVISIBLE : View.VISIBLE;               
                deleteButton.setVisibility(visibility);
            }

            public void afterTextChanged(Editable etitable)
            {
            }
        };

        editDialNumber.addTextChangedListener(watcher);
    }

    /** 动态限制EditText的最大输入长度 */
    private void setEditTextFilters(EditText editText, int inputMaxLen)
    {
        // A null field or negative limit leaves the filters as they were; otherwise any existing
        // filters are replaced by this single length filter.
        if (null != editText && inputMaxLen >= 0)
        {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    inputMaxLen) });
        }
    }

    /**
     * 光标移到输入末尾并隐藏软键盘
     * 
     */
    public void reset()
    {
        // Does nothing before onCreateView has created the field.
        if (null != editDialNumber)
        {
            editDialNumber.requestFocus();
            editDialNumber.setSelection(editDialNumber.getText().length());
            editDialNumber.setCursorVisible(false);
            hiddenSoftInputBoard(editDialNumber);
        }
    }

    /**
     * 弹出软件键盘
     * 
     */
    public void showSoftInputBoard(final View view)
    {
        // Posted to the UI thread and returns at once. Nothing is shown if the fragment is no longer
        // attached.
        view.post(new Runnable()
        {

            @Override
            public void run()
            {
                android.app.Activity activity = getActivity();
                if (activity != null)
                {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                }
            }
        });

    }

    /**
     * 隐藏软键盘
     * 
     */
    private void hiddenSoftInputBoard(View view)
    {
        InputMethodManager inputmanager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputmanager != null && view != null)
        {
            // HIDE_NOT_ALWAYS asks the input method to close only if it was not opened explicitly
            // by the user.
            inputmanager.hideSoftInputFromWindow(
                    view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only ACTION_DOWN is sent; that is enough for EditText to insert or delete one character.
     */
    private void dispatchKeyEvent(int keyCode)
    {
        editDialNumber.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                keyCode));
        // Runs after the text watcher has hidden the cursor, so the cursor stays visible after
        // keypad input.
        editDialNumber.setCursorVisible(true);
    }

    private void addEditTouchListener()
    {
        // On API 11 and above the EditText handles the touch itself and the computed position is
        // not applied; below that the selection is set from getSelectionPosition. Returning true
        // consumes the event, and every touch hides the soft keyboard.
        editDialNumber.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                int cursorPositon = getSelectionPosition(
                        (EditText) view, event);
                if (PlatformInfo.getAndroidVersion() >= 11)
                {
                    editDialNumber.onTouchEvent(event);
                }
                else
                {
                    editDialNumber.setSelection(cursorPositon);
                }
                editDialNumber.setCursorVisible(true);
                hiddenSoftInputBoard(editDialNumber);
                return true;
            }
        });

        editDialNumber
                .setOnFocusChangeListener(new OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        if (!editDialNumber.isFocused())
                        {
                            editDialNumber.setCursorVisible(false);
                        }
                    }
                });

        editDialNumber.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean handled = false;
                // Enter hides the keyboard and is consumed for both down and up events, so it
                // never reaches the field as text.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    hiddenSoftInputBoard(v);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 获取触摸位置的光标
     * 
     */
    private int getSelectionPosition(EditText edit, MotionEvent event)
    {
        // Maps a touch x to a character index. It measures ever longer prefixes until padding plus
        // width passes the touch x plus scroll. Example: padding 10, click at 40, prefix widths 0,
        // 12, 24, 36; at index 3, 10 + 36 = 46 > 40, so it returns 3.
        int returnIndex = 0;
        int clickX = NumberCastUtil.getInt(event.getX());
        String editInput = edit.getText().toString();
        Paint pFont = new Paint();
        pFont.setTextSize(edit.getTextSize());
        pFont.setTypeface(edit.getTypeface());
        Rect rect = new Rect();
        pFont.getTextBounds(editInput, 0, editInput.length(), rect);
        int start = edit.getPaddingLeft();
        // A touch on or left of the left padding puts the cursor before the first character.
        if (clickX <= start)
        {
            return returnIndex;
        }

        // A touch past the full text width puts the cursor at the end; this test ignores
        // horizontal scroll.
        if (clickX >= (start + rect.width()))
        {
            returnIndex = editInput.length();
            return returnIndex;
        }
        int index;
        int size = editInput.length();
        for (index = 0; index < size; index++)
        {
            // This only updates rect for the log line; the loop decides using measureText.
            pFont.getTextBounds(editInput, 0, index, rect);

            int xoffset = NumberCastUtil.getInt(pFont.measureText(editInput, 0, index));

            if ((start + xoffset) > (clickX + edit.getScrollX()))
            {
                break;
            }
        }
        // If no prefix passes the touch point, the loop ends with index equal to the text length.
        cursorPos = index;
        LogUI.i("getSelectionIndex():index :" + index + " : " + size + " : "
                + rect.width() + " : " + clickX);
        return index;
    }

    // 发起音频或视频呼叫
    private void startCallVoip(String phoneNumber, boolean isVideo)
    {
        // Video requests use message code 1 and audio uses 2; clearing the pressed state first
        // keeps the button from staying highlighted.
        if(isVideo)
        {
        	 clearButton(dialVideoBtnLayout);   
         	 CallFragment.sendHandlerMessage(1, phoneNumber);
        }
        else
        {
        	clearButton(dialAudioBtnLayout); 
        	CallFragment.sendHandlerMessage(2, phoneNumber);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        hiddenSoftInputBoard(editDialNumber);
    }

    @Override
    public void backToCallRecordView()
    {

    }

    private void clearButton(View view)
    {
        if (view.isPressed())
        {
            view.setPressed(false);
        }
    }

    private void initEditDialNumber()
    {
        // Below API 11 TYPE_NULL stops the input method from ever opening. Newer versions instead
        // call setShowSoftInputOnFocus (API 16 and up) or setSoftInputShownOnFocus through
        // reflection, so focus no longer opens the keyboard but the cursor still works.
        if (PlatformInfo.getAndroidVersion() < 11)
        {
            editDialNumber.setInputType(InputType.TYPE_NULL);
        }
        else
        {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            try
            {
                setSoftInputShownOnFocus = cls.getMethod(PlatformInfo.getAndroidVersion() >= 16
                        ? "setShowSoftInputOnFocus" : "setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editDialNumber, false);
            }
            catch (IllegalAccessException e)
            {
                LogUI.i("Ivokation IllegalAccessException");
            }
            catch (InvocationTargetException e)
            {
                LogUI.i("Ivokation InvocationTargetException");
            }
            catch (NoSuchMethodException e)
            {
                LogUI.i("Ivokation NoSuchMethodException");
            }
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            // In this class, onClick is registered only on the delete button and the soft-input
            // layout; a click on the settings button sends message 1150 to HomeActivity.
            case R.id.dial_pan_setting_btn:
                HomeActivity.sendHandlerMessage(1150,null);
                break;
            case R.id.delete_button:
                // Sends DEL as a key event, which removes the character before the cursor.
                dispatchKeyEvent(KeyEvent.KEYCODE_DEL);
                break;
            case R.id.soft_input_layout:
                // Focus is requested first so the keyboard that showSoftInputBoard opens targets
                // this field.
                editDialNumber.requestFocus();
                showSoftInputBoard(editDialNumber);
                break;
            default:
                break;
        }
    }

	/**
	 * Connected hides the tip. When disconnected, the text depends on isChangeState:
	 * offline_calldisable when true, nowifitip when false.
	 */
	public void onNetworkStatusChange(boolean isConnected,boolean isChangeState) {
		if(isConnected)
    	{

    		networkDisconnect.setVisibility(View.GONE);
    		
    	}
    	else
    	{
    		networkDisconnect.setVisibility(View.VISIBLE);
    		setNetDisConnectTxt(isChangeState? getString(R.string.offline_calldisable) : getString(R.string.nowifitip));
    	}
	}
    public void setNetDisConnectTxt(String str)
    {
    	networkDisconnect.setText(str);
    }
}
