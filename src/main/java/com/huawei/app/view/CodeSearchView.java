package com.huawei.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.TEMobile.R;

/**
 * Vertical index bar of letters beside the contact list. Touching or sliding over a letter
 * hands that letter to the server, which jumps the list to it.
 */
public class CodeSearchView extends View implements View.OnTouchListener {
    private static final String[] CODES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CodeMoveTouchServer codeMoveTouchServer;

    /**
     * whether touches pick letters
     */
    private boolean search = true;

    /**
     * index of the letter last handed over, -1 for none
     */
    private int lastIndex = -1;

    public CodeSearchView(Context context) {
        super(context);
        init();
    }

    public CodeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CodeSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setColor(getResources().getColor(R.color.text_gray));
        paint.setTextAlign(Paint.Align.CENTER);
        setOnTouchListener(this);
    }

    public void setCodeMoveTouchServer(CodeMoveTouchServer server) {
        this.codeMoveTouchServer = server;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        float cell = (float) height / CODES.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        float x = getWidth() / 2f;
        for (int i = 0; i < CODES.length; i++) {
            float y = getPaddingTop() + cell * i + (cell - paint.ascent() - paint.descent()) / 2f;
            canvas.drawText(CODES[i], x, y, paint);
        }
    }

    /**
     * Maps the touch height to a letter and hands a new letter to the server.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!search || codeMoveTouchServer == null) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastIndex = -1;
            return true;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return false;
        }
        int index = (int) ((event.getY() - getPaddingTop()) * CODES.length / height);
        index = Math.max(0, Math.min(CODES.length - 1, index));
        if (index != lastIndex) {
            lastIndex = index;
            codeMoveTouchServer.codeSelect(CODES[index]);
        }
        return true;
    }

    /**
     * Told which letter the user touched.
     */
    public interface CodeMoveTouchServer {
        void codeSelect(String code);
    }
}
