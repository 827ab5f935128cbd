package com.huawei.app.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.common.CommonManager;
import com.huawei.common.LogUI;
import com.huawei.logic.CVoip;
import com.huawei.util.MediaUtil;

/**
 * Keypad shown during a call: each key pressed is sent to the far end as a dial tone (DTMF) and
 * added to the number shown above the keys.
 */
public class RecallPopWindow extends PopupWindow implements View.OnClickListener {
    private static final int[] KEY_IDS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
        R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.star, R.id.jing};

    private static final String KEY_CHARS = "0123456789*#";

    private final TextView recallNum;

    /**
     * @param context context
     * @param redialBoardItem the menu item that opens the keypad
     */
    public RecallPopWindow(Context context, View redialBoardItem) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.recall_pop_window, null);
        recallNum = (TextView) content.findViewById(R.id.recallNum);
        for (int id : KEY_IDS) {
            View key = content.findViewById(id);
            if (key != null) {
                key.setOnClickListener(this);
            }
        }
        setContentView(content);
        // The size is known before showing, so the caller can centre the keypad.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(content.getMeasuredWidth() > 0 ? content.getMeasuredWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(content.getMeasuredHeight() > 0 ? content.getMeasuredHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        int index = -1;
        for (int i = 0; i < KEY_IDS.length; i++) {
            if (KEY_IDS[i] == v.getId()) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        String key = String.valueOf(KEY_CHARS.charAt(index));
        MediaUtil.getIns().playKeypadSound(v.getId());
        if (recallNum != null) {
            recallNum.append(key);
        }
        CVoip voip = CommonManager.getInstance().getVoip();
        if (voip == null) {
            LogUI.e("send dtmf fail, no voip");
            return;
        }
        voip.reDial(key);
    }
}
