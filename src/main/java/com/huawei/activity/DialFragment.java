/*
 * Runs a dial pad screen in which twelve keypad buttons, a delete key and audio and video call
 * buttons edit one number field, and the finished number goes to CallFragment as a call request.
 * Keypad presses are replayed into the field as key-down events. Long presses on star and pound
 * insert '.' and ':' at the cursor, and every path is capped at 127 characters. A text watcher
 * keeps the delete button and cursor state in step with each edit, while a touch listener places
 * the cursor and keeps the system keyboard closed, so the on-screen pad stays the input.
 * onCreateView must run first, since initComponent binds every view field the listeners and public
 * methods use.
 */
package com.huawei.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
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
import com.huawei.app.ui.CallRecordDetailView.CallRecordDetailAction;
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
 * Serves as its own click listener for the delete button and the soft-input layout.
 */
public class DialFragment extends Fragment implements OnClickListener, CallRecordDetailAction
{
    /**
     * Upper bound on the dialed string, applied three ways: as the field's LengthFilter, as the
     * guard before a ':' is inserted, and as the cut-off when the last dialed number is copied
     * back in. Example: a 130-character last number is cut to its first 127.
     */
    private static final int PHONEMAXLENGTH = 127;

    // view
    private View rootView = null;

    private RelativeLayout parentDialLayout = null;
    
    private LinearLayout dialAudioBtnLayout = null;

    private LinearLayout dialVideoBtnLayout = null;

    private ImageView softInput = null;

    private LinearLayout softInputLayout = null;

    /**
     * The single number field that all keypad, delete and touch handling below works on; it is
     * bound in initComponent, so it is null before onCreateView, which reset checks for.
     */
    private DialInputEditText editDialNumber = null;
    
    /**
     * Shown only while the field has text; the watcher switches it between VISIBLE and INVISIBLE,
     * so it keeps its layout space when hidden.
     */
    private View deleteButton;

    // cursor position computed from a touch on the EditText
    private int cursorPos = 0;

    // keypad digit buttons
    private TextView[] textViewButtons = null;

    // audio and video dial buttons
    private LinearLayout[] imageViewButtons = null;

    // number of characters input boxes
    private int numberLength = 0;

    /**
     * While checked at call time, the outgoing number gets the configured access number prepended
     * and the passcode-call flag is set.
     */
    private RadioButton dialModePasscode;

    /**
     * Banner for a missing network; onNetworkStatusChange toggles it and sets its text.
     */
    private TextView networkDisconnect;

    private TextView dialTitleTxt;

    private View dialModelayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // The dialfraglayout_h layout is used only when the pad-layout config is on and LayoutUtil
        // reports a phone; every other combination inflates dialfraglayout.
        if (ConfigApp.getInstance().isUsePadLayout() && LayoutUtil.isPhone())
        {
            rootView = inflater.inflate(R.layout.dialfraglayout_h, container, false);
        }
        else
        {
            rootView = inflater.inflate(R.layout.dialfraglayout, container, false);
        }
        // Binding must finish before rootView is returned, because every listener and public
        // method here dereferences the fields it sets.
        initComponent();
        return rootView;
    }

    /**
     * Binds views and wires listeners in order: keypad, delete button, text watcher, touch
     * listeners, length filter, and last the keyboard suppression on the field.
     */
    private void initComponent()
    {
        networkDisconnect = (TextView)rootView.findViewById(R.id.dial_tip_view);
        if (networkDisconnect != null)
        {
            // The banner shows the network state at creation only; later changes arrive through
            // onNetworkStatusChange.
            if (!DeviceManager.isNetworkAvailable(getActivity()))
            {
                networkDisconnect.setVisibility(View.VISIBLE);
            }
            networkDisconnect.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v){
                    // A tap sends message 245 to HomeActivity only once the network is available
                    // again; otherwise the tap does nothing.
                    if (DeviceManager.isNetworkAvailable(getActivity()))
                    {

                        ((HomeActivity)getActivity()).sendHandlerMessage(245, null);
                    }
                }
            });
        }

        dialModelayout = rootView.findViewById(R.id.dialModelayout);
        dialModelayout.setVisibility(View.GONE);
        
        dialTitleTxt = (TextView)rootView.findViewById(R.id.textView1);
        if (ConfigApp.getInstance().isShenZhenGongAn())
        {
            dialTitleTxt.setText(R.string.dial_join_txt);
        }

        dialModePasscode = (RadioButton)rootView.findViewById(R.id.dial_mode_passcode);
        // Checked unconditionally here, so calls take the passcode branch in setImgViewListener
        // for as long as it stays checked.
        dialModePasscode.setChecked(true);
        // In passcode mode the title gets the passcode-mode text; the mode layout is hidden on
        // both branches.
        if (ConfigApp.getInstance().isCusPasscodeMode())
        {
            dialModelayout.setVisibility(View.GONE);
            dialTitleTxt.setText(R.string.dial_passcode_mode);
        }
        else
        {
            dialModelayout.setVisibility(View.GONE);
        }

        parentDialLayout = (RelativeLayout)rootView.findViewById(R.id.parent_dialLayout);
        parentDialLayout.setVisibility(View.VISIBLE);

        editDialNumber = (DialInputEditText)rootView.findViewById(R.id.edit_dial_number);
        editDialNumber.setVisibility(View.VISIBLE);
        editDialNumber.setFocusable(true);

        deleteButton = rootView.findViewById(R.id.delete_button);
        
        dialAudioBtnLayout = (LinearLayout)rootView.findViewById(R.id.dial_audio_layout);
        dialVideoBtnLayout = (LinearLayout)rootView.findViewById(R.id.dial_video_layout);

        softInput = (ImageView)rootView.findViewById(R.id.soft_input);
        softInputLayout = (LinearLayout)rootView.findViewById(R.id.soft_input_layout);
        // In passcode mode the soft-input layout is disabled and gets no click listener, so the
        // system keyboard cannot be opened from it.
        if (ConfigApp.getInstance().isCusPasscodeMode())
        {
            softInputLayout.setEnabled(false);
        }
        else
        {
            softInput.setEnabled(true);
            softInputLayout.setOnClickListener(this);
        }

        // Seeds numberLength from any text the layout already holds; the watcher keeps it current
        // afterwards.
        numberLength = editDialNumber.getText().length();

        // the dial keypad button
        initButtons();

        setClearButton();

        addEditTextChange();

        addEditTouchListener();

        // limit the input length
        setEditTextFilters(editDialNumber, PHONEMAXLENGTH);

        // Runs after the field is fully configured, to stop focus on it from raising the system
        // keyboard.
        initEditDialNumber();
    }

    private void setClearButton()
    {
        deleteButton.setOnClickListener(this);
        // A long press empties the field in one step and the watcher then hides the delete button.
        // Returning false lets the ordinary click still run on release, which sends a delete to
        // the now empty field and changes nothing.
        deleteButton.setOnLongClickListener(new OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View arg0){
                editDialNumber.setText("");
                return false;
            }
        });

    }

    /**
     * Both call buttons share this handler and are told apart only by view id when the call is
     * placed.
     */
    private void setImgViewListener(final LinearLayout button)
    {
        button.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v){
                // NFKC folds compatibility characters, so fullwidth digits such as １２３ become 123
                // before the empty check and the call.
                String callOutNum = Normalizer.normalize(editDialNumber.getText().toString(),
                        Normalizer.Form.NFKC);
                editDialNumber.requestFocus();
                // An empty field places no call: it recalls CallLogic's last dialed number into
                // the field, with the cursor at the end and hidden and the keyboard closed, so a
                // second press dials it.
                if (StringUtil.isStringEmpty(callOutNum))
                {
                    String lastDial = CallLogic.getIns().getLastDialPhone();

                    if (lastDial.length() > PHONEMAXLENGTH)
                    {
                        lastDial = lastDial.substring(0, PHONEMAXLENGTH);
                    }

                    editDialNumber.setText(lastDial);
                    editDialNumber.setSelection(lastDial.length());
                    editDialNumber.setCursorVisible(false);
                    hiddenSoftInputBoard(editDialNumber);
                }
                else
                {
                    // Trimmed here but checked again in the runnable, since a field of only spaces
                    // trims to an empty string and must not start a call.
                    final String trimmedNum = callOutNum.trim();
                    // The Handler is bound to the click thread's looper, so the call runs as a
                    // queued task after the current click dispatch returns.
                    new Handler().post(new Runnable()
                    {

                        @Override
                        public void run(){
                            String call = trimmedNum;
                            if (StringUtil.isStringEmpty(call))
                            {
                                return;
                            }
                            if (dialModePasscode.isChecked())
                            {
                                ConfigApp.getInstance().setPassCodeCall(true);
                                // Prefixing example: with an access number of 8000 and typed
                                // digits 1234, the call goes out as 80001234.
                                call = ConfigApp.getInstance().getCusConfAccessNum() + call;
                             
                            }
                            else
                            {
                                ConfigApp.getInstance().setPassCodeCall(false);
                            }

                            // The video layout's id selects a video call; the audio layout, the
                            // only other button given this handler, selects audio.
                            if (R.id.dial_video_layout == button.getId())
                            {
                                startCallVoip(call, true);
                            }
                            else
                            {
                                startCallVoip(call, false);
                            }
                        }
                    });
                }
            }
        });
    }

    private void initButtons()
    {
        // Each row holds a view id and, in its third column, the key code the view carries as its
        // tag and replays on click. Row order matters: rows 10 and 11 are star and pound, which
        // the loop below also gives long-press handlers.
        final Object[][] btnInfos = {
                                     {
                                      R.id.zero, 0, KeyEvent.KEYCODE_0},
                                     {
                                      R.id.one, 0, KeyEvent.KEYCODE_1},
                                     {
                                      R.id.two, 0, KeyEvent.KEYCODE_2},
                                     {
                                      R.id.three, 0, KeyEvent.KEYCODE_3},
                                     {
                                      R.id.four, 0, KeyEvent.KEYCODE_4},
                                     {
                                      R.id.five, 0, KeyEvent.KEYCODE_5},
                                     {
                                      R.id.six, 0, KeyEvent.KEYCODE_6},
                                     {
                                      R.id.seven, 0, KeyEvent.KEYCODE_7},
                                     {
                                      R.id.eight, 0, KeyEvent.KEYCODE_8},
                                     {
                                      R.id.nine, 0, KeyEvent.KEYCODE_9},
                                     {
                                      R.id.star, 0, KeyEvent.KEYCODE_STAR},
                                     {
                                      R.id.jing, 0, KeyEvent.KEYCODE_POUND},};

        // Audio and video call layouts, in that order; each gets the call listener from
        // setImgViewListener.
        final Object[][] dialBtnInfos = {
                                         {
                                          R.id.dial_audio_layout},
                                         {
                                          R.id.dial_video_layout},};
        int btnInfosLenth = btnInfos.length;
        int imgInfosLength = dialBtnInfos.length;
        textViewButtons = new TextView[btnInfosLenth];
        imageViewButtons = new LinearLayout[imgInfosLength];

        for (int i = 0; i < imgInfosLength; i++)
        {
            // Ids are stored boxed in Object arrays, so they are turned back into ints by parsing
            // their string form.
            imageViewButtons[i] = (LinearLayout)rootView.findViewById((Integer.parseInt(dialBtnInfos[i][0].toString())));
            setImgViewListener(imageViewButtons[i]);
        }
        // Shared by star and pound; returning true consumes the long press, so the short-click
        // listener does not also add a star or pound on release.
        final OnLongClickListener longClickListener = new OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v){
                if (R.id.star == v.getId())
                {
                    // Holding star types a '.' through a PERIOD key event.
                    dispatchKeyEvent(KeyEvent.KEYCODE_PERIOD);
                }
                else if (R.id.jing == v.getId())
                {
                    // Holding pound inserts ':' at the selection start and moves the cursor just
                    // after it. Example: text 123 with the cursor at 1 becomes 1:23 with the
                    // cursor at 2; the length guard keeps the result within 127 characters.
                    if (editDialNumber.getText().length() < PHONEMAXLENGTH)
                    {
                        StringBuffer number = new StringBuffer();
                        int index = editDialNumber.getSelectionStart();
                        number.append(editDialNumber.getText());
                        number.insert(index, ':');
                        editDialNumber.setText(number);
                        editDialNumber.setSelection(index + 1);
                        // Set after setText because the watcher hides the cursor on every change.
                        editDialNumber.setCursorVisible(true);
                    }
                }
                return true;
            }
        };

        for (int i = 0; i < btnInfosLenth; i++)
        {
            textViewButtons[i] = (TextView)rootView.findViewById((Integer.parseInt(btnInfos[i][0].toString())));
            Object obj = btnInfos[i][2];
            if (obj != null)
            {
                // The key code rides on the view as its tag, so one listener body serves all
                // twelve buttons.
                textViewButtons[i].setTag((Integer)obj);
            }
            else
            {
                continue;
            }

            OnClickListener clickListener = new OnClickListener()
            {

                public void onClick(View v){
                    editDialNumber.requestFocus();
                    // A tag of 0 inserts ':' by the same steps as the pound long press; any other
                    // tag is sent into the field as a key-down event.
                    if (((Integer)v.getTag()) == 0)
                    {
                        if (editDialNumber.getText().length() < PHONEMAXLENGTH)
                        {
                            LogUI.i("press keyboard : :");
                            StringBuffer number = new StringBuffer();
                            int index = editDialNumber.getSelectionStart();
                            number.append(editDialNumber.getText());
                            number.insert(index, ':');
                            editDialNumber.setText(number);
                            editDialNumber.setSelection(index + 1);
                        }
                    }
                    else
                    {
                        LogUI.i("press keyboard : " + v.getTag());
                        dispatchKeyEvent(((Integer)v.getTag()));
                    }
                    // The keypad tone is chosen by the pressed view's id and plays after the field
                    // has been updated.
                    MediaUtil.getIns().playKeypadSound(v.getId());
                }
            };
            textViewButtons[i].setOnClickListener(clickListener);
            // Indices 10 and 11 are the star and pound rows of btnInfos.
            if (i == 10 || i == 11)
            {
                textViewButtons[i].setOnLongClickListener(longClickListener);
            }
        }
    }

    private void addEditTextChange()
    {
        TextWatcher watcher = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s){
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

                // Every change hides the cursor, so callers that want it shown, such as
                // dispatchKeyEvent and the pound long press, must set it visible after their edit.
                editDialNumber.setCursorVisible(false);
                editDialNumber.requestFocus();
                numberLength = editDialNumber.getText().length();

                int visibility = View.VISIBLE;
                // Zero characters hides the delete button with INVISIBLE, keeping its space; any
                // text shows it.
                if (numberLength <= 0)
                {
                    visibility = View.INVISIBLE;
                }
                deleteButton.setVisibility(visibility);
            }
        };

        editDialNumber.addTextChangedListener(watcher);
    }

    /**
     * Limits the length of the text in the given EditText.
     * 
     * @param editText the field to limit
     * @param max is the max number of input
     */
    private void setEditTextFilters(EditText editText, int max)
    {
        // A null field or a negative maximum leaves the field's filters untouched.
        if ((editText == null) || (max < 0))
            return;
        LengthFilter lengthFilter = new LengthFilter(max);
        InputFilter[] filters = new InputFilter[]{
            lengthFilter
        };
        // setFilters replaces any filters already on the field rather than adding to them.
        editText.setFilters(filters);
    }

    /**
     * Returns the pad to rest: focus the field, move the selection to its end, hide the cursor and
     * close the keyboard; the null check makes it a no-op before onCreateView has bound the views.
     */
    public void reset()
    {
        if (null != editDialNumber)
        {
            editDialNumber.requestFocus();
            editDialNumber.setSelection(editDialNumber.getText().length());
            editDialNumber.setCursorVisible(false);
            hiddenSoftInputBoard(editDialNumber);
        }
    }

    /**
     * Shows the soft keyboard for the given view, posted to the UI thread.
     * 
     * @param view the view that receives the input
     */
    public void showSoftInputBoard(final View view)
    {

        // Posting to the view runs the request after work already queued on its thread; by then
        // the fragment may be detached, hence the activity check.
        view.post(new Runnable()
        {
            @Override
            public void run(){
                android.app.Activity activity = getActivity();
                if (activity != null)
                {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                }
            }
        });
    }

    /**
     * Hides the keyboard for the view's application window with HIDE_NOT_ALWAYS, so a keyboard
     * shown with SHOW_FORCED stays up; getActivity() is called before the null checks, so the
     * fragment must be attached.
     */
    private void hiddenSoftInputBoard(View v)
    {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((imm == null) || (v == null))
            return;
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends only a key-down event: the field inserts the matching character, or for DEL removes
     * the one before the cursor, with its filters still applied; the cursor is made visible
     * afterwards so it outlasts the watcher hiding it.
     */
    private void dispatchKeyEvent(int keyCode)
    {
        editDialNumber.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        editDialNumber.setCursorVisible(true);
    }

    private void addEditTouchListener()
    {
        editDialNumber.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                // The position is computed on every touch but applied only on the branch below
                // level 11.
                int pos = getSelectionPosition((EditText)v, event);

                // At level 11 and above the field's own touch handling places the cursor; below it
                // the position from getSelectionPosition is applied directly.
                if (PlatformInfo.getAndroidVersion() >= 11)
                {
                    editDialNumber.onTouchEvent(event);
                }
                else
                {
                    editDialNumber.setSelection(pos);
                }

                editDialNumber.setCursorVisible(true);
                hiddenSoftInputBoard(editDialNumber);

                // Returning true consumes the touch, and the keyboard is closed on each touch, so
                // the on-screen pad stays the way to type.
                return true;
            }
        });

        editDialNumber.setOnFocusChangeListener(new OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus){

                // Losing focus hides the cursor; gaining it leaves the cursor as the other
                // handlers set it.
                if (!editDialNumber.isFocused())
                {
                    editDialNumber.setCursorVisible(false);
                }
            }
        });

        editDialNumber.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event){

                // Enter, on both down and up, closes the keyboard and is consumed, so the field
                // never handles it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    hiddenSoftInputBoard(v);
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * description: ontouch event,get cursor location of EditText
     * 
     * @param editText
     * @param event
     * @return int
     */
    private int getSelectionPosition(EditText editText, MotionEvent event)
    {
        // Touch x is in the field's own coordinates and is compared with the left padding plus
        // rendered prefix widths, measured with a Paint that copies the field's text size and
        // typeface.
        int x = NumberCastUtil.getInt(event.getX());

        String text = editText.getText().toString();

        Paint paint = new Paint();
        paint.setTextSize(editText.getTextSize());
        paint.setTypeface(editText.getTypeface());

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int padding = editText.getPaddingLeft();

        int preWidth;

        // Touches in the left padding map to the start and touches right of the whole text map to
        // the end; these two checks ignore horizontal scroll, unlike the loop below.
        if (x <= padding)
        {
            return 0;
        }

        if (x >= (bounds.width() + padding))
        {
            return text.length();
        }

        int len = text.length();

        // Walks prefixes and stops at the first one whose width plus padding lies right of the
        // scroll-adjusted touch; its length is the result, or len if none does. Example: padding
        // 10, characters 20 wide, x 45, no scroll: prefixes give 10, 30, 50, and 50 > 45 stops at
        // 2. The field cursorPos is the loop index, so it keeps the last result.
        for (cursorPos = 0; cursorPos < len; cursorPos++)
        {
            // This only refreshes bounds for the log line below; the comparison uses measureText.
            paint.getTextBounds(text, 0, cursorPos, bounds);
            preWidth = padding + NumberCastUtil.getInt(paint.measureText(text, 0, cursorPos));

            if (preWidth > (x + editText.getScrollX()))
            {
                break;
            }
        }
        LogUI.i("getSelectionIndex():index :" + cursorPos + " : " + len + " : "
                + bounds.width() + " : " + x);
        return cursorPos;
    }

    /**
     * Clears a lingering pressed state on the call button that was used, then hands the number to
     * CallFragment with message 1 for video or 2 for audio.
     */
    private void startCallVoip(String str, boolean isVideo)
    {
        if (isVideo)
        {
            clearButton(dialVideoBtnLayout);
            CallFragment.sendHandlerMessage(1, str);
        }
        else
        {
            clearButton(dialAudioBtnLayout);
            CallFragment.sendHandlerMessage(2, str);
        }
    }

    /**
     * Left empty, so this callback has no effect here.
     */
    @Override
    public void backToCallRecordView(){
    }

    @Override
    public void onPause()
    {
        super.onPause();
        hiddenSoftInputBoard(editDialNumber);
    }

    private void clearButton(View view)
    {
        if (view.isPressed())
        {
            view.setPressed(false);
        }
    }

    /**
     * Keeps focus on the field from raising the system keyboard: below level 11 by input type
     * TYPE_NULL, otherwise by calling the boolean setter named for the level reflectively with
     * false.
     */
    private void initEditDialNumber()
    {

        if (PlatformInfo.getAndroidVersion() < 11)
        {
            // for android 3.0 or earlier version of the OS, call the EditText's
            // setInputType(inputType);
            editDialNumber.setInputType(InputType.TYPE_NULL);// API 3.0 below
        }
        else
        {
            try
            {
                // Android 4.1 (API 16) renamed the hidden method.
                String methodName = PlatformInfo.getAndroidVersion() >= 16 ? "setShowSoftInputOnFocus"
                        : "setSoftInputShownOnFocus";
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName,
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                // Each of the three caught reflection failures is only logged, leaving the field's
                // default keyboard behavior in place; other exceptions are not caught here.
                setShowSoftInputOnFocus.invoke(editDialNumber, false);

            }
            catch (IllegalAccessException ex)
            {
                LogUI.i("Ivokation IllegalAccessException");
            }
            catch (InvocationTargetException ex)
            {
                LogUI.i("Ivokation InvocationTargetException");
            }
            catch (NoSuchMethodException ex)
            {
                LogUI.i("Ivokation NoSuchMethodException");
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * Dispatches on view id: delete sends one DEL key, the settings id sends message 1150 to
     * HomeActivity, and the soft-input layout focuses the field and shows the system keyboard.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.delete_button)
        {
            dispatchKeyEvent(KeyEvent.KEYCODE_DEL);
        }
        else if (id == R.id.dial_pan_setting_btn)
        {
            HomeActivity.sendHandlerMessage(1150, null);
        }
        else if (id == R.id.soft_input_layout)
        {
            editDialNumber.requestFocus();
            showSoftInputBoard(editDialNumber);
        }
    }

    /**
     * An available network hides the banner with GONE; otherwise the banner is shown with text
     * chosen by whether calling is disabled. The banner must already be bound by onCreateView.
     */
    public void onNetworkStatusChange(boolean isNetworkAvailble, boolean iscallDisabled){

        if (isNetworkAvailble)
        {
            networkDisconnect.setVisibility(View.GONE);
        }
        else
        {
            networkDisconnect.setVisibility(View.VISIBLE);
            setNetDisConnectTxt(getString(iscallDisabled ? R.string.offline_calldisable
                    : R.string.nowifitip));
        }
    }

    /**
     * Sets the banner text without changing its visibility.
     */
    public void setNetDisConnectTxt(String str)
    {
        networkDisconnect.setText(str);
    }
    
    
}
