/*
 * Collects dialog settings through chained setters, each returning the same builder, into one
 * DialogParams, then builds an IOSStyleDialog from them. create makes a new dialog and lets
 * DialogParams copy title, message, buttons, icon and view onto the dialog's controller. It then
 * sets cancel behaviour and listeners on the dialog itself. The params are kept rather than
 * cleared, so one builder can create several dialogs that share one set of settings. show is
 * create followed by showing the dialog.
 */
package com.huawei.app.packagegroup;

import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListAdapter;

import com.huawei.app.dialog.IOSStyleDialog;

public class Builder {
    /**
     * Shared with subclasses. Every setter writes here and create reads it.
     */
    protected final DialogParams dialogParams;

    /**
     * DialogParams starts cancelable, with no-op item, checkbox and selection listeners.
     */
    public Builder(Context context) {
        this.dialogParams = new DialogParams(context);
    }
    
    public Builder setRecycleOnMeasureEnabled(boolean enabled)
    {
    	return this;
    }

    public Context getContext() {
        return this.dialogParams.getmContext();
    }

    /**
     * The resource text is looked up now through the params' context, so what is stored is the
     * text, not the id.
     */
    public Builder setTitle(int titleId) {
        this.dialogParams.setmTitle(this.dialogParams.getmContext().getText(titleId));
        return this;
    }

    public Builder setTitle(CharSequence title) {
        this.dialogParams.setmTitle(title);
        return this;
    }

    /**
     * When a custom title view is set, apply skips the plain title and both icon forms.
     */
    public Builder setCustomTitle(View customTitleView) {
        this.dialogParams.setmCustomTitleView(customTitleView);
        return this;
    }

    public Builder setMessage(int messageId) {
        this.dialogParams.setmMessage(this.dialogParams.getmContext().getText(messageId));
        return this;
    }

    public Builder setMessage(CharSequence message) {
        this.dialogParams.setmMessage(message);
        return this;
    }

    /**
     * Stores a resource id. apply calls setIcon with it whenever the id is zero or more, after any
     * drawable icon.
     */
    public Builder setIcon(int iconId) {
        this.dialogParams.setmIconId(iconId);
        return this;
    }

    public Builder setIcon(Drawable icon) {
        this.dialogParams.setmIcon(icon);
        return this;
    }

    /**
     * Resolves a theme attribute to the resource it points at, following references because
     * resolveRefs is true, and stores that id as the icon.
     */
    public Builder setIconAttribute(int attrId) {
        TypedValue out = new TypedValue();
        this.dialogParams.getmContext().getTheme().resolveAttribute(attrId, out, true);
        this.dialogParams.setmIconId(out.resourceId);
        return this;
    }

    /**
     * The text is resolved from the resource at once. The listener is stored beside it and passed
     * unchanged to the controller's setButton.
     */
    public Builder setPositiveButton(int textId, OnClickListener listener) {
        this.dialogParams.setmPositiveButtonText(this.dialogParams.getmContext().getText(textId));
        this.dialogParams.setmPositiveButtonListener(listener);
        return this;
    }

    public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
        this.dialogParams.setmPositiveButtonText(text);
        this.dialogParams.setmPositiveButtonListener(listener);
        return this;
    }

    public Builder setNegativeButton(int textId, OnClickListener listener) {
        this.dialogParams.setmNegativeButtonText(this.dialogParams.getmContext().getText(textId));
        this.dialogParams.setmNegativeButtonListener(listener);
        return this;
    }

    public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
        this.dialogParams.setmNegativeButtonText(text);
        this.dialogParams.setmNegativeButtonListener(listener);
        return this;
    }

    public Builder setNeutralButton(int textId, OnClickListener listener) {
        this.dialogParams.setmNeutralButtonText(this.dialogParams.getmContext().getText(textId));
        this.dialogParams.setmNeutralButtonListener(listener);
        return this;
    }

    public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
        this.dialogParams.setmNeutralButtonText(text);
        this.dialogParams.setmNeutralButtonListener(listener);
        return this;
    }

    /**
     * Besides the dialog's own cancelable flag, true also makes create turn on
     * cancel-on-touch-outside. False leaves that setting alone.
     */
    public Builder setCancelable(boolean cancelable) {
        this.dialogParams.setmCancelable(cancelable);
        return this;
    }

    public Builder setOnCancelListener(OnCancelListener onCancelListener) {
        this.dialogParams.setmOnCancelListener(onCancelListener);
        return this;
    }

    /**
     * create passes this to the dialog only when it is non-null.
     */
    public Builder setOnKeyListener(OnKeyListener onKeyListener) {
        this.dialogParams.setOnKeyListener(onKeyListener);
        return this;
    }

    public Builder setItems(int itemsId, OnClickListener listener) {
        this.dialogParams.setmOnClickListener(listener);
        return this;
    }

    public Builder setItems(CharSequence[] items, OnClickListener listener) {
        this.dialogParams.setmOnClickListener(listener);
        return this;
    }

    /**
     * The listener replaces DialogParams' default no-op click listener. Passing null leaves the
     * click listener null.
     */
    public Builder setAdapter(ListAdapter adapter, OnClickListener listener) {
        this.dialogParams.setmAdapter(adapter);
        this.dialogParams.setmOnClickListener(listener);
        return this;
    }

    public Builder setCursor(Cursor cursor, OnClickListener listener, String labelColumn) {
        this.dialogParams.setmCursor(cursor);
        this.dialogParams.setmLabelColumn(labelColumn);
        this.dialogParams.setmOnClickListener(listener);
        return this;
    }

    public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
        this.dialogParams.setmOnCheckboxClickListener(listener);
        this.dialogParams.setmIsMultiChoice(true);
        return this;
    }

    public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
        this.dialogParams.setmOnCheckboxClickListener(listener);
        this.dialogParams.setmIsMultiChoice(true);
        return this;
    }

    /**
     * Sets the multi-choice flag together with the cursor and both column names. The checkbox
     * listener replaces the default no-op one.
     */
    public Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, OnMultiChoiceClickListener listener) {
        this.dialogParams.setmIsCheckedColumn(isCheckedColumn);
        this.dialogParams.setmOnCheckboxClickListener(listener);
        this.dialogParams.setmCursor(cursor);
        this.dialogParams.setmIsMultiChoice(true);
        this.dialogParams.setmLabelColumn(labelColumn);
        return this;
    }

    /**
     * checkedItem is stored as given. DialogParams keeps it at -1 when no single-choice method is
     * called.
     */
    public Builder setSingleChoiceItems(int itemsId, int checkedItem, OnClickListener listener) {
        this.dialogParams.setmIsSingleChoice(true);
        this.dialogParams.setmCheckedItem(checkedItem);
        this.dialogParams.setmOnClickListener(listener);
        return this;
    }

    public Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, OnClickListener listener) {
        this.dialogParams.setmOnClickListener(listener);
        this.dialogParams.setmCursor(cursor);
        this.dialogParams.setmIsSingleChoice(true);
        this.dialogParams.setmCheckedItem(checkedItem);
        return this;
    }

    public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
        this.dialogParams.setmIsSingleChoice(true);
        this.dialogParams.setmOnClickListener(listener);
        this.dialogParams.setmCheckedItem(checkedItem);
        return this;
    }

    public Builder setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.dialogParams.setmOnItemSelectedListener(listener);
        return this;
    }

    public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, OnClickListener listener) {
        this.dialogParams.setmOnClickListener(listener);
        this.dialogParams.setmAdapter(adapter);
        this.dialogParams.setmIsSingleChoice(true);
        this.dialogParams.setmCheckedItem(checkedItem);
        return this;
    }

    /**
     * Clears the spacing flag. Spacing given by an earlier five-argument call stays in the params
     * but is not used by apply.
     */
    public Builder setView(View view) {
        this.dialogParams.setmView(view);
        this.dialogParams.setmViewSpacingSpecified(false);
        return this;
    }

    /**
     * Spacing values go straight into the params with the flag set, so apply uses the spacing
     * overload of setView.
     */
    public Builder setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        this.dialogParams.setmView(view);
        this.dialogParams.setmViewSpacingSpecified(true);
        this.dialogParams.setmViewSpacingLeft(viewSpacingLeft);
        this.dialogParams.setmViewSpacingTop(viewSpacingTop);
        this.dialogParams.setmViewSpacingRight(viewSpacingRight);
        this.dialogParams.setmViewSpacingBottom(viewSpacingBottom);
        return this;
    }

    public Builder setInverseBackgroundForced(boolean forceInverseBackground) {
        this.dialogParams.setmForceInverseBackground(forceInverseBackground);
        return this;
    }

    /**
     * Order matters here: apply fills the controller first, then the cancel settings go on the
     * dialog. With defaults, for example, the dialog is cancelable, closes on an outside touch,
     * and has a null cancel listener.
     */
    public IOSStyleDialog create() {
        IOSStyleDialog dialog = new IOSStyleDialog(this.dialogParams.getmContext());
        // getmAlert supplies the controller that apply writes the title, message, buttons and view
        // into.
        this.dialogParams.apply(dialog.getmAlert());
        dialog.setCancelable(this.dialogParams.ismCancelable());
        if (this.dialogParams.ismCancelable()) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // This is set even when null, which leaves the dialog with no cancel listener.
        dialog.setOnCancelListener(this.dialogParams.getmOnCancelListener());
        // A null key listener is skipped rather than passed on.
        if (this.dialogParams.getOnKeyListener() != null) {
            dialog.setOnKeyListener(this.dialogParams.getOnKeyListener());
        }
        return dialog;
    }

    /**
     * Builds a fresh dialog on each call and returns it already showing.
     */
    public IOSStyleDialog show() {
        IOSStyleDialog dialog = create();
        dialog.show();
        return dialog;
    }
    
    public IOSStyleDialog showWithinMaxTime(int maxTime)
    {
    	IOSStyleDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
