package com.huawei.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.common.ConfigApp;
import com.huawei.util.LayoutUtil;
import com.huawei.util.NumberCastUtil;

import java.text.NumberFormat;

/**
 * customer progress dialog
 *
 */
public class CustomStyleProgressDialog extends IOSStyleDialog {
    /**
     * progress bar style: STYLE_HORIZONTAL
     */
    public static final int STYLE_HORIZONTAL = 1;
    
    /**
     * progress bar style: STYLE_HORIZONTAL and label in center
     */
    public static final int STYLE_HORIZONTAL_MSG_CENTER = 2;
    
    /**
     * progress bar style: STYLE_SPINNER
     */
    public static final int STYLE_SPINNER = 0;
    
    /**
     * Progress bar
     */
    private ProgressBar mProgress;
    
    /**
     * Text for progress number
     */
    private TextView progressNumber;
    
    /**
     * Text for Percentage Progress 
     */
    private TextView progressPercent;

    
    /**
     * Format string for the progress number pattern
     */
    private String progressNumberFormat;

    
    /**
     * 进度条的样式
     */
    private int progressStyle = STYLE_SPINNER;

    
    /**
     * Text of the message view
     */
    private TextView msgView;


    /**
     * Handler sends a message to update the progress dialog box
     */
    private Handler viewUpdateHandler;
    
    /**
     * Percentage of Progress Formatting
     */
    private NumberFormat progressPercentFormat;

    /**
     * progress value
     */
    private int progressVal;

    /**
     * max for progress
     */
    private int max;
    
    /**
     * Secondary progress value
     */
    private int secondaryProgressVal;

    /**
     * incrementBy
     */
    private int incrementBy;

    /**
     * incrementSecondaryBy
     */
    private int incrementSecondaryBy;

    /**
     * progress drawable
     */
    private Drawable progressDrawable;

    /**
     * progress indeterminate drawable
     */
    private Drawable indeterminateDrawable;

    /**
     * Message text
     */
    private CharSequence msg;

    /**
     * Whether to set up indeterminate
     */
    private boolean indeterminate;

    /**
     * Whether the dialog has been started
     */
    private boolean hasStarted;

    /**
     * Construction method
     * @param context context
     */
    public CustomStyleProgressDialog(Context context) {
        super(context);
        initFormats();
    }

    /**
     * Initialization format
     */
    private void initFormats() {
        // The digits are minimum field widths, not argument indices, so progress and max fill the
        // slots in order. For example, 3 of 7 gives "3/ 7" and 42 of 100 gives "42/100".
        progressNumberFormat = "%1d/%2d";
        // Whole-percent output in the default locale, so a ratio of 0.456 shows as "46%" in
        // English locales.
        progressPercentFormat = NumberFormat.getPercentInstance();
        progressPercentFormat.setMaximumFractionDigits(0);
    }

    
    /**
     * Show progress dialog
     * 
     * @param context context
     * @param title Title of Progress Box
     * @param message Prompt content
     * @return dialog
     */
    public static CustomStyleProgressDialog show(Context context, CharSequence title, CharSequence message) {
        // Defaults to a determinate dialog that cannot be cancelled and has no cancel listener.
        return show(context, title, message, false);
    }
    
    /**
     * Show progress dialog
     * 
     * @param context
     *            context
     * @param title
     *            Title of Progress Box
     * @param message
     *            Prompt content
     * @param indeterminate
     *            Whether to set the progress dialog to be uncertain form
     * @return dialog
     */
    public static CustomStyleProgressDialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }
    
    /**
     * Show progress dialog
     * 
     * @param context context
     * @param title Title of Progress Box
     * @param message Prompt content
     * @param indeterminate Whether to set the progress dialog to be uncertain form
     * @param cancelable Whether it can be cancelled.
     * @return dialog
     */
    public static CustomStyleProgressDialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }
    
    /**
     * Show progress dialog
     * 
     * @param context context
     * @param title Title of Progress Box
     * @param message Prompt content
     * @param indeterminate Whether to set the progress dialog to be uncertain form
     * @param cancelable Whether it can be cancelled.
     * @param cancelListener Click cancel listener
     * @return dialog
     */
    public static CustomStyleProgressDialog show(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        // These setters run before the views exist, so each value is stored in a field and
        // replayed in onCreate. The progress style is never set here, so this factory always gives
        // the spinner layout.
        CustomStyleProgressDialog dialog = new CustomStyleProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        
        View view = null;
        // progressStyle is read only here to choose the layout, so setProgressStyle must be called
        // before the dialog is first shown.
        if (progressStyle == STYLE_HORIZONTAL) {
            // Only the horizontal style gets an update handler. For the other styles
            // onProgressChanged returns early.
            viewUpdateHandler = initViewUpdateHandler();
            
            // Use progress bar in this case
            if (LayoutUtil.isPhone() && ConfigApp.getInstance().isUsePadLayout()) {
                view = inflater.inflate(R.layout.alert_dialog_progress_h, null);
            } else {
                view = inflater.inflate(R.layout.alert_dialog_progress, null);
            }
            mProgress = (ProgressBar) view.findViewById(R.id.progress);
            progressNumber = (TextView) view.findViewById(R.id.progress_number);
            progressPercent = (TextView) view.findViewById(R.id.progress_percent);

            setView(view);
        } else if (progressStyle == STYLE_HORIZONTAL_MSG_CENTER) {
            //Set this progress can't be cancelled by touching outside
            setCanceledOnTouchOutside(false);
            
            view = inflater.inflate(R.layout.import_export_progress_layout, null);
            mProgress = (ProgressBar) view.findViewById(R.id.progress);
            //msg on center
            progressNumber = (TextView) view.findViewById(R.id.center_msg);
            // The centre-message style starts on a 0..100 scale. A stored max greater than 0
            // replaces it below.
            mProgress.setMax(100);
            setView(view);
        } else {
            // Use a progress bar in this case
            view = inflater.inflate(R.layout.progress_dialog, null);
            mProgress = (ProgressBar) view.findViewById(R.id.progress);
            msgView = (TextView) view.findViewById(R.id.message);
            setView(view);
        }

        // Replays values stored before the views existed. Zero or negative values are skipped, so
        // the bar keeps its defaults. Max goes first so that progress is not clamped to the
        // default max. Increments come after the absolute values and add to them.
        if (max > 0) {
            setMax(max);
        }
        if (secondaryProgressVal > 0) {
            setSecondaryProgress(secondaryProgressVal);
        }
        // hasStarted is still false here, since onStart follows onCreate. So the bar is set
        // directly rather than through setProgress, which would only store progressVal again.
        if (progressVal > 0) {
            mProgress.setProgress(progressVal);
        }
        if (incrementSecondaryBy > 0) {
            incrementSecondaryProgressBy(incrementSecondaryBy);
        }
        if (incrementBy > 0) {
            incrementProgressBy(incrementBy);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (msg != null) {
            setMessage(msg);
        }
        // Applied even when false, so the bar always matches the requested mode.
        setIndeterminate(indeterminate);
        // Schedules the first number and percent render for the horizontal style.
        onProgressChanged();
        super.onCreate(savedInstanceState);
    }

    /**
     * 精致更新进度的handler.
     * 
     * @return Handler object.
     */
    private Handler initViewUpdateHandler() {

        // The no-argument Handler binds to the looper of the thread running onCreate, so the text
        // updates run on that thread. Message 0 is the only one sent.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Reads the bar itself at handling time, so several changes queued before this
                // runs all show as one update.
                int progress = mProgress.getProgress();
                int max = mProgress.getMax();
                if (progressNumberFormat != null) {
                    String format = progressNumberFormat;
                    progressNumber.setText(String.format(format, progress, max));
                } else {
                    progressNumber.setText("");
                }
                if (progressPercentFormat != null) {
                    // If max is 0, this double division gives NaN or Infinity instead of throwing.
                    double percent = NumberCastUtil.getDouble(progress)
                            / NumberCastUtil.getDouble(max);
                    SpannableString tmp;
                    synchronized (this) {
                        
                        tmp = new SpannableString(progressPercentFormat.format(percent));

                    }
                    // Bolds the whole percent text.
                    tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    progressPercent.setText(tmp);
                } else {
                    progressPercent.setText("");
                }
            }
            
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        hasStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        hasStarted = false;
    }

    /**
     *  Set progress dialog box value
     * 
     * @param value value.
     */
    public void setProgress(int value) {
        // Unlike the other setters, this checks hasStarted rather than mProgress. Between onStop
        // and the next onStart the value is only stored.
        if (hasStarted) {
            mProgress.setProgress(value);
            onProgressChanged();
        } else {
            progressVal = value;
        }
    }
    
    /**
     * Set Secondary Progress Values
     * 
     * @param secondaryProgress Secondary Progress Values
     */
    public void setSecondaryProgress(int secondaryProgress) {
        if (mProgress != null) {
            mProgress.setSecondaryProgress(secondaryProgress);
            onProgressChanged();
        } else {
            secondaryProgressVal = secondaryProgress;
        }
    }

    /**
     * Get the current progress value of the progress bar
     * 
     * @return Progress Value
     */
    public int getProgress() {
        if (mProgress != null) {
            return mProgress.getProgress();
        }
        return progressVal;
    }

    /**
     * Get Secondary Progress Values for Progress Bar
     * 
     * @return Secondary Progress Value
     */
    public int getSecondaryProgress() {
        if (mProgress != null) {
            return mProgress.getSecondaryProgress();
        }
        return secondaryProgressVal;
    }

    /**
     * Get the maximum value of the progress bar
     * 
     * @return Progress bar maximum
     */
    public int getMax() {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return max;
    }

    /**
     * Setting the maximum value of the progress bar
     * 
     * @param max Progress bar maximum
     */
    public void setMax(int max) {
        if (mProgress != null) {
            mProgress.setMax(max);
            onProgressChanged();
        } else {
            this.max = max;
        }
    }

    /**
     * Add to progress bar value
     * 
     * @param diff Increase progress value
     */
    public void incrementProgressBy(int diff) {
        if (mProgress != null) {
            mProgress.incrementProgressBy(diff);
            onProgressChanged();
        } else {
            // Calls made before creation add up. For example, two calls with 5 give one increment
            // of 10 once the bar exists.
            incrementBy += diff;
        }
    }

    /**
     * Add Secondary Progress Values
     * 
     * @param diff Increase Secondary Progress Value
     */
    public void incrementSecondaryProgressBy(int diff) {
        if (mProgress != null) {
            mProgress.incrementSecondaryProgressBy(diff);
            onProgressChanged();
        } else {
            // Accumulates the same way as incrementProgressBy before the bar exists.
            incrementSecondaryBy += diff;
        }
    }

    /**
     * Setting Progress Bar Drawing Source
     * 
     * @param d Progress bar drawing source
     */
    public void setProgressDrawable(Drawable d) {
        if (mProgress != null) {
            mProgress.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    /**
     * Setting Infinite Progress Bar Drawing Source
     * 
     * @param d Infinite progress bar drawing source
     */
    public void setIndeterminateDrawable(Drawable d) {
        if (mProgress != null) {
            mProgress.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    /**
     * Set whether the progress bar is in an indefinite mode
     * 
     * @param indeterminate is Indeterminate mode
     */
    public void setIndeterminate(boolean indeterminate) {
        if (mProgress != null) {
            mProgress.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    /**
     * Get whether the progress bar is in an indefinite mode
     * 
     * @return is Indeterminate mode
     */
    public boolean isIndeterminate() {
        if (mProgress != null) {
            return mProgress.isIndeterminate();
        }
        return indeterminate;
    }

    /**
     * set message
     * 
     * @param message message
     */
    @Override
    public void setMessage(CharSequence message) {
        // Before the views exist, the message is stored and replayed in onCreate. Afterwards,
        // where it goes depends on the style chosen at creation.
        if (mProgress == null) {
            msg = message;
        } else if (progressStyle == STYLE_HORIZONTAL) {
            super.setMessage(message);
        } else if (progressStyle == STYLE_HORIZONTAL_MSG_CENTER) {
            // In the centre style the message shares the label that progressNumber points to.
            progressNumber.setText(message);
        } else {
            msgView.setText(message);
            // An empty String hides the spinner's message row. Any other value, including null,
            // keeps it visible.
            if ("".equals(message)) {
                msgView.setVisibility(View.GONE);
            } else {
                msgView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Set progress dialog style
     * 
     * @param style Progress bar style
     */
    public void setProgressStyle(int style) {
        progressStyle = style;
    }

    /**
     * Users provide formatting strings for updating progress messages
     * 
     * @param format Users provide formatting strings for updating progress messages
     */
    public void setProgressNumberFormat(String format) {
        // A null format clears the number text on the next update.
        progressNumberFormat = format;
        onProgressChanged();
    }

    /**
     * Set the percentage of the progress bar
     * @param format Percentage of the progress bar
     */
    public void setProgressPercentFormat(NumberFormat format) {
        progressPercentFormat = format;
        onProgressChanged();
    }

    /**
     * The message to update the progress box
     */
    private void onProgressChanged() {
        // Only the horizontal style has number and percent views to refresh.
        if (progressStyle != STYLE_HORIZONTAL) {
            return;
        }

        // Coalesces updates: while a message is pending, no second one is queued.
        if (viewUpdateHandler != null && !viewUpdateHandler.hasMessages(0)) {
            viewUpdateHandler.sendEmptyMessage(0);
        }
    }
    
    /**
     * Ignores the back key so the progress dialog is not closed by it.
     */
    @Override
    public void onBackPressed() {
        // Cancel return, no cancel operation
    }
}
