/*
 * Holds the settings a dialog builder collects: title, message and icon, three buttons, list data,
 * choice mode, listeners, and a content view with its spacing. Builder fills it through the
 * setters and calls apply once per dialog it creates. apply reads only the title, icon, message,
 * button, inverse-background and view settings. Builder.create also reads the cancel flag and the
 * cancel and key listeners directly.
 */
package com.huawei.app.packagegroup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.app.dialog.CustomDialogController;

public class DialogParams {
    /**
     * Column naming each row's checked state. It is set by Builder's cursor-based multi-choice
     * method.
     */
    private String checkedColumn;
    private View customTitleView;
    /**
     * Starts true in the constructor. Builder.create reads it, not apply.
     */
    private boolean isCancelable;
    private boolean isMultiChoice;
    private boolean isSingleChoice;
    /**
     * When true, apply forces the inverse background on. When false, apply makes no call and the
     * controller keeps its own setting.
     */
    private boolean isforceInverseBackground;
    private String labelColumn;
    private ListAdapter listAdapter;
    private Cursor mCursor;
    private final Context mContext;
    private Drawable mIcon;
    /**
     * The default of 0 passes apply's test of zero or more.
     */
    private int mIconId = 0;
    /**
     * Fetched once from the context in the constructor and handed out by getmInflater.
     */
    private final LayoutInflater mInflater;
    private CharSequence mMessage;
    private CharSequence mTitle;
    private View mView;
    private OnClickListener negativeBtnListener;
    private CharSequence negativeButtonText;
    private OnClickListener neutralBtnListener;
    private CharSequence neutralButtonText;
    private OnCancelListener onCancelListener;
    /**
     * Item click listener. It is never null after construction unless a caller sets null.
     */
    private OnClickListener onClickListener;
    private OnMultiChoiceClickListener onCheckboxClickListener;
    private OnKeyListener onKeyListener;
    private OnItemSelectedListener onItemSelectedListener;
    private OnClickListener positiveBtnListener;
    private CharSequence positiveButtonText;
    private int viewSpaceBottom;
    private int viewSpaceLeft;
    private int viewSpaceRight;
    /**
     * False until the five-argument setView is called. While false, apply picks the setView
     * overload without spacing.
     */
    private boolean viewSpaceSpecified = false;
    private int viewSpaceTop;
    /**
     * -1 means no item is checked. The single-choice setters overwrite it.
     */
    private int checkedItem = -1;

    public interface OnPrepareListViewListener {
        void onPrepareListView(ListView listView);
    }

    /**
     * A single no-op object that fills all three listener roles. It is the default, so the
     * listener fields are non-null from the start.
     */
    private static class DialogClickListener implements OnClickListener, OnMultiChoiceClickListener, OnItemSelectedListener {
        private DialogClickListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
        }

        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        }

        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * context must be non-null, since its system service is requested here. Each default listener
     * is its own DialogClickListener instance, so replacing one leaves the others as they are.
     */
    public DialogParams(Context context) {
        this.mContext = context;
        this.isCancelable = true;
        // This string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.onClickListener = new DialogClickListener();
        this.onCheckboxClickListener = new DialogClickListener();
        this.onItemSelectedListener = new DialogClickListener();
    }

    /**
     * Steps run in a fixed order: title or custom title, icon, message, positive, negative and
     * neutral buttons, inverse background, then the content view. Each step is optional and
     * independent of the others.
     */
    public void apply(CustomDialogController dialog) {
        // A custom title view wins over both the text title and the icons, which are then not
        // applied at all.
        if (this.customTitleView != null) {
            dialog.setCustomTitle(this.customTitleView);
        } else {
            if (this.mTitle != null) {
                dialog.setTitle(this.mTitle);
            }
            // Both icon forms may be set: the drawable goes first and the resource id call
            // follows. For example, a drawable with mIconId left at 0 leads to setIcon(drawable)
            // and then setIcon(0).
            if (this.mIcon != null) {
                dialog.setIcon(this.mIcon);
            }
            if (this.mIconId >= 0) {
                dialog.setIcon(this.mIconId);
            }
        }
        // The message is applied whether or not a custom title was used.
        if (this.mMessage != null) {
            dialog.setMessage(this.mMessage);
        }
        // Each button is added only when its text is non-null.
        if (this.positiveButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.positiveButtonText, this.positiveBtnListener, null);
        }
        if (this.negativeButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.negativeButtonText, this.negativeBtnListener, null);
        }
        if (this.neutralButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, this.neutralButtonText, this.neutralBtnListener, null);
        }
        if (this.isforceInverseBackground) {
            dialog.setInverseBackgroundForced(true);
        }
        // Without a content view nothing more is applied, so spacing settings on their own have no
        // effect.
        if (this.mView == null) {
            return;
        }
        // Spacing is passed on only when the five-argument builder call set the flag.
        if (this.viewSpaceSpecified) {
            dialog.setView(this.mView, this.viewSpaceLeft, this.viewSpaceTop, this.viewSpaceRight, this.viewSpaceBottom);
        } else {
            dialog.setView(this.mView);
        }
    }

    public int getmIconId() {
        return this.mIconId;
    }

    /**
     * Any int is stored. A negative id makes apply skip the id icon call.
     */
    public void setmIconId(int mIconId) {
        this.mIconId = mIconId;
    }

    public Drawable getmIcon() {
        return this.mIcon;
    }

    public void setmIcon(Drawable mIcon) {
        this.mIcon = mIcon;
    }

    public CharSequence getmTitle() {
        return this.mTitle;
    }

    public void setmTitle(CharSequence mTitle) {
        this.mTitle = mTitle;
    }

    public View getmCustomTitleView() {
        return this.customTitleView;
    }

    /**
     * A non-null view here makes apply skip title and icon. Setting null brings them back.
     */
    public void setmCustomTitleView(View mCustomTitleView) {
        this.customTitleView = mCustomTitleView;
    }

    public CharSequence getmMessage() {
        return this.mMessage;
    }

    public void setmMessage(CharSequence mMessage) {
        this.mMessage = mMessage;
    }

    public CharSequence getmPositiveButtonText() {
        return this.positiveButtonText;
    }

    public void setmPositiveButtonText(CharSequence mPositiveButtonText) {
        this.positiveButtonText = mPositiveButtonText;
    }

    public OnClickListener getmPositiveButtonListener() {
        return this.positiveBtnListener;
    }

    public void setmPositiveButtonListener(OnClickListener mPositiveButtonListener) {
        this.positiveBtnListener = mPositiveButtonListener;
    }

    public CharSequence getmNegativeButtonText() {
        return this.negativeButtonText;
    }

    public void setmNegativeButtonText(CharSequence mNegativeButtonText) {
        this.negativeButtonText = mNegativeButtonText;
    }

    public OnClickListener getmNegativeButtonListener() {
        return this.negativeBtnListener;
    }

    public void setmNegativeButtonListener(OnClickListener mNegativeButtonListener) {
        this.negativeBtnListener = mNegativeButtonListener;
    }

    public CharSequence getmNeutralButtonText() {
        return this.neutralButtonText;
    }

    public void setmNeutralButtonText(CharSequence mNeutralButtonText) {
        this.neutralButtonText = mNeutralButtonText;
    }

    public OnClickListener getmNeutralButtonListener() {
        return this.neutralBtnListener;
    }

    public void setmNeutralButtonListener(OnClickListener mNeutralButtonListener) {
        this.neutralBtnListener = mNeutralButtonListener;
    }

    public boolean ismCancelable() {
        return this.isCancelable;
    }

    public void setmCancelable(boolean mCancelable) {
        this.isCancelable = mCancelable;
    }

    public OnCancelListener getmOnCancelListener() {
        return this.onCancelListener;
    }

    /**
     * May be null. Builder.create passes it to the dialog unchanged.
     */
    public void setmOnCancelListener(OnCancelListener mOnCancelListener) {
        this.onCancelListener = mOnCancelListener;
    }

    public OnKeyListener getOnKeyListener() {
        return this.onKeyListener;
    }

    /**
     * Builder.create forwards it only when it is non-null.
     */
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    public ListAdapter getmAdapter() {
        return this.listAdapter;
    }

    public void setmAdapter(ListAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    public OnClickListener getmOnClickListener() {
        return this.onClickListener;
    }

    /**
     * Passing null replaces the default no-op listener with null.
     */
    public void setmOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View getmView() {
        return this.mView;
    }

    public void setmView(View mView) {
        this.mView = mView;
    }

    public int getmViewSpacingLeft() {
        return this.viewSpaceLeft;
    }

    public void setmViewSpacingLeft(int mViewSpacingLeft) {
        this.viewSpaceLeft = mViewSpacingLeft;
    }

    public int getmViewSpacingTop() {
        return this.viewSpaceTop;
    }

    public void setmViewSpacingTop(int mViewSpacingTop) {
        this.viewSpaceTop = mViewSpacingTop;
    }

    public int getmViewSpacingRight() {
        return this.viewSpaceRight;
    }

    public void setmViewSpacingRight(int mViewSpacingRight) {
        this.viewSpaceRight = mViewSpacingRight;
    }

    public int getmViewSpacingBottom() {
        return this.viewSpaceBottom;
    }

    public void setmViewSpacingBottom(int mViewSpacingBottom) {
        this.viewSpaceBottom = mViewSpacingBottom;
    }

    public boolean ismViewSpacingSpecified() {
        return this.viewSpaceSpecified;
    }

    /**
     * Builder's one-argument setView writes false here, which clears any earlier spacing choice.
     */
    public void setmViewSpacingSpecified(boolean mViewSpacingSpecified) {
        this.viewSpaceSpecified = mViewSpacingSpecified;
    }

    public boolean ismIsMultiChoice() {
        return this.isMultiChoice;
    }

    public void setmIsMultiChoice(boolean mIsMultiChoice) {
        this.isMultiChoice = mIsMultiChoice;
    }

    public boolean ismIsSingleChoice() {
        return this.isSingleChoice;
    }

    public void setmIsSingleChoice(boolean mIsSingleChoice) {
        this.isSingleChoice = mIsSingleChoice;
    }

    /**
     * Returns -1 when no single-choice item was chosen.
     */
    public int getmCheckedItem() {
        return this.checkedItem;
    }

    public void setmCheckedItem(int mCheckedItem) {
        this.checkedItem = mCheckedItem;
    }

    public OnMultiChoiceClickListener getmOnCheckboxClickListener() {
        return this.onCheckboxClickListener;
    }

    public void setmOnCheckboxClickListener(OnMultiChoiceClickListener mOnCheckboxClickListener) {
        this.onCheckboxClickListener = mOnCheckboxClickListener;
    }

    public Cursor getmCursor() {
        return this.mCursor;
    }

    public void setmCursor(Cursor mCursor) {
        this.mCursor = mCursor;
    }

    public String getmLabelColumn() {
        return this.labelColumn;
    }

    public void setmLabelColumn(String mLabelColumn) {
        this.labelColumn = mLabelColumn;
    }

    public String getmIsCheckedColumn() {
        return this.checkedColumn;
    }

    public void setmIsCheckedColumn(String mIsCheckedColumn) {
        this.checkedColumn = mIsCheckedColumn;
    }

    public boolean ismForceInverseBackground() {
        return this.isforceInverseBackground;
    }

    /**
     * Only true has an effect in apply.
     */
    public void setmForceInverseBackground(boolean mForceInverseBackground) {
        this.isforceInverseBackground = mForceInverseBackground;
    }

    public OnItemSelectedListener getmOnItemSelectedListener() {
        return this.onItemSelectedListener;
    }

    public void setmOnItemSelectedListener(OnItemSelectedListener mOnItemSelectedListener) {
        this.onItemSelectedListener = mOnItemSelectedListener;
    }

    /**
     * The context given at construction. Builder uses it to resolve text and theme resources.
     */
    public Context getmContext() {
        return this.mContext;
    }

    public LayoutInflater getmInflater() {
        return this.mInflater;
    }
}
