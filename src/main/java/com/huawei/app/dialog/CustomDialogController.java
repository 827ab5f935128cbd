/*
 * Builds the contents of an alert-style dialog inside a given Window from values stored
 * beforehand: title or custom title, icon, message, list, custom view and up to three buttons.
 * Callers set these through the setters and then call installContent. That call requests a window
 * with no title bar, inflates the chosen layout and runs setupView, which fills or hides each
 * panel. Button clicks go through btnHandler. It re-sends a copy of the message stored by
 * setButton and then always posts a dismiss message to BtnHandler, which calls the listener or
 * dismisses the dialog. Setters called after installContent update only the title, message and
 * icon views already built.
 */
package com.huawei.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.TEMobile.R;
import com.huawei.common.ConfigApp;

import java.lang.ref.WeakReference;

public class CustomDialogController {

	private ImageView iconView;
	private TextView titleView;
	private View customTitleView;
	private TextView msgView;
	
	private Button btnPositive;
	private Button btnNegative;
	private Button btnNeutral;

	private ScrollView scrollView;

	private CharSequence title;
	private CharSequence msg;
	private Drawable icon;
	
	private int iconId = -1;

	private Message btnPositiveMsg;
	private CharSequence btnPositiveText;
	
	private Message btnNegativemsg;
	private CharSequence btnNegativeText;

	private Message btnNeutralMsg;
	private CharSequence btnNeutralText;


	private final Window window;
	private final Context context;
	private final DialogInterface dialogInterface;

	private boolean forceInverseBackground;
	
	private ListView listView;
	private View view;
	
	private int alertDialogLayout;
	private int listLayout;
	private int multiChoiceItemLayout;
	private int singleChoiceItemLayout;
	private int listItemLayout;

	private ListAdapter adapter;
	
	private int checkedItem = -1;
	
	private Handler handler;

	/**
	 * Picks one of two dialog layouts from the app configuration's login-setting flag. List and
	 * item layouts are only stored here and can be replaced through the setters before
	 * installContent.
	 */
	public CustomDialogController(Context context, DialogInterface di, Window window) {
		this.context = context;
		this.dialogInterface = di;
		this.window = window;
		this.handler = new BtnHandler(di);

		alertDialogLayout = ConfigApp.getInstance().isLoginSetting()?R.layout.ios_style_dialog_layout_other : R.layout.ios_style_dialog_layout;
		listLayout = R.layout.dialog_listview_layout;
		multiChoiceItemLayout = R.layout.dialog_listview_item_layout;
		singleChoiceItemLayout = R.layout.dialog_listview_item_layout;
		listItemLayout = R.layout.simple_list_item_2;
	}

	/**
	 * Runs button callbacks and dismissal on the handler's thread. It keeps the dialog through a
	 * WeakReference, so the handler alone does not keep the dialog reachable. onClick then
	 * receives whatever get() returns at that moment.
	 */
	private static final class BtnHandler extends Handler {

		private static final int MSG_DISMISS_DIALOG = 1;
		
		private WeakReference<DialogInterface> dialog;

		BtnHandler(DialogInterface di) {
			this.dialog = new WeakReference<DialogInterface>(di);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// The platform button constants are negative (-1, -2, -3), so they cannot clash with
			// MSG_DISMISS_DIALOG = 1. In these cases msg.obj must be the
			// DialogInterface.OnClickListener stored by setButton.
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
				break;

			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
			}
		}
	}

	/**
	 * Depth-first search that returns true as soon as this view or any descendant reports itself
	 * as a text editor. Children are visited from the last index down to the first.
	 */
	static boolean isTextInput(View v) {
		if (v.onCheckIsTextEditor()) {
			return true;
		}

		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			int i = vg.getChildCount();
			while (i > 0) {
				i--;
				v = vg.getChildAt(i);
				if (isTextInput(v)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * requestFeature must run before setContentView or the window rejects it. The alternate-IME
	 * focus flag is set only when there is no custom view, or when the custom view has no text
	 * editor, so dialogs that contain an edit field keep the default input-method behaviour.
	 */
	public void installContent() {
		this.window.requestFeature(Window.FEATURE_NO_TITLE);
		if (view == null || !isTextInput(view)) {
			this.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
		this.window.setContentView(alertDialogLayout);
		setupView();
	}
	
	public int getmListItemLayout() {
		return listItemLayout;
	}

	public void setmListItemLayout(int mListItemLayout) {
		this.listItemLayout = mListItemLayout;
	}

	public int getmMultiChoiceItemLayout() {
		return multiChoiceItemLayout;
	}

	public void setmMultiChoiceItemLayout(int mMultiChoiceItemLayout) {
		this.multiChoiceItemLayout = mMultiChoiceItemLayout;
	}

	public int getmSingleChoiceItemLayout() {
		return singleChoiceItemLayout;
	}

	public void setmSingleChoiceItemLayout(int mSingleChoiceItemLayout) {
		this.singleChoiceItemLayout = mSingleChoiceItemLayout;
	}

	public ListAdapter getmAdapter() {
		return adapter;
	}

	public void setmAdapter(ListAdapter mAdapter) {
		this.adapter = mAdapter;
	}

	public int getmCheckedItem() {
		return checkedItem;
	}

	public void setmCheckedItem(int mCheckedItem) {
		this.checkedItem = mCheckedItem;
	}

	public DialogInterface getmDialogInterface() {
		return dialogInterface;
	}

	public ListView getmListView() {
		return listView;
	}

	public void setmListView(ListView mListView) {
		this.listView = mListView;
	}

	public int getmListLayout() {
		return listLayout;
	}

	public void setmListLayout(int mListLayout) {
		this.listLayout = mListLayout;
	}

	/**
	 * The order matters. setupContent may hide contentPanel, and setBackground later checks that.
	 * setupBtns reports whether any button has text, and setupTitle reports whether a title is
	 * shown.
	 */
	private void setupView() {
		final LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.contentPanel);
		
		setupContent(contentPanel);
		boolean hasButtons = setupBtns();
		
		final LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
		boolean hasTitle = setupTitle(topPanel);

		final View buttonPanel = window.findViewById(R.id.buttonPanel);
		// With no visible buttons the dialog is made cancelable by an outside touch. This casts
		// dialogInterface to IOSStyleDialog, so in that case the dialog must be of that type.
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
			((IOSStyleDialog) this.dialogInterface).setCanceledOnTouchOutside(true);
		}

		FrameLayout customPanel = null;
		if (view != null) {
			customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
			final FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
			// A view can have only one parent, so it is detached from any earlier parent before
			// being added. This lets the same view be installed again.
			if (view.getParent() != null) {
				((ViewGroup)view.getParent()).removeView(view);
			}
			custom.removeAllViews();
			custom.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if (viewSpacingSpecified) {
				custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
			}
			// When a list is also shown, the custom panel's weight is set to 0 so that the list's
			// weight-1 content panel takes the spare height.
			if (listView != null) {
				((LinearLayout.LayoutParams)customPanel.getLayoutParams()).weight = 0;
			}
		} else {
			window.findViewById(R.id.customPanel).setVisibility(View.GONE);
		}

		if (hasTitle) {
			topPanel.setVisibility(View.VISIBLE);
		} else {
			topPanel.setVisibility(View.GONE);
		}

		setBackground(topPanel, contentPanel, customPanel, hasButtons, hasTitle, buttonPanel);
	}

	private void setBackground(LinearLayout topPanel, LinearLayout contentPanel,
			View customPanel, boolean hasButtons, boolean hasTitle,
			View buttonPanel) {

		int whichPanel = 0;
		View[] views = new View[4];
		boolean[] views_light = new boolean[4];

		if (hasTitle) {
			views[whichPanel] = topPanel;
			views_light[whichPanel] = false;
			whichPanel++;
		}

		if (contentPanel.getVisibility() == View.GONE) {
			views[whichPanel] = null;
		} else {
			views[whichPanel] = contentPanel;
		}
		views_light[whichPanel] = listView != null;
		
		whichPanel++;
		if (customPanel != null) {
			views[whichPanel] = customPanel;
			views_light[whichPanel] = forceInverseBackground;
			whichPanel++;
		}
		
		if (hasButtons) {
			views[whichPanel] = buttonPanel;
			views_light[whichPanel] = true;
		}
		
		// Binds the adapter only when both a list view and an adapter are present. A checkedItem
		// above the default -1 is marked checked and also scrolled to with setSelection.
		if (listView != null) {
            if (adapter != null) {
                listView.setAdapter(adapter);
                if (checkedItem > -1) {
                	listView.setItemChecked(checkedItem, true);
                	listView.setSelection(checkedItem);
                }
            }
        }
	}

	/**
	 * Returns false only when there is no custom title and the title text is empty, and then it
	 * hides the title template, icon and panel. A custom title is inserted at index 0 and replaces
	 * the standard title template.
	 */
	private boolean setupTitle(LinearLayout topPanel) {
		boolean hasTitle = true;
		
		if (customTitleView != null) {
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			topPanel.addView(customTitleView, 0, lp);
			window.findViewById(R.id.title_template).setVisibility(View.GONE);
		} else {
			final boolean hasTextTitle = !TextUtils.isEmpty(title);

			iconView = (ImageView) window.findViewById(R.id.icon);

			if (hasTextTitle) {
				titleView = (TextView) window.findViewById(R.id.alertTitle);
				titleView.setText(title);

				// Icon choice: a positive iconId is set as the icon view's background; otherwise a
				// Drawable is used as its image. An iconId of exactly 0 hides the icon and gives
				// the title the icon's padding. With the default -1 and no Drawable, the icon view
				// is left unchanged.
				if (iconId > 0) {
					iconView.setBackgroundDrawable(context.getResources().getDrawable(iconId));
				} else if (icon != null) {
					iconView.setImageDrawable(icon);
				} else if (iconId == 0) {
					titleView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(), iconView.getPaddingRight(),
							iconView.getPaddingBottom());
					iconView.setVisibility(View.GONE);
				}
			} else {
				window.findViewById(R.id.title_template).setVisibility(View.GONE);
				iconView.setVisibility(View.GONE);
				topPanel.setVisibility(View.GONE);
				hasTitle = false;
			}
		}
		
		return hasTitle;
	}

	private void setupContent(LinearLayout contentPanel) {
		scrollView = (ScrollView) window.findViewById(R.id.scrollView);
		scrollView.setFocusable(false);

		msgView = (TextView) window.findViewById(R.id.message);
		// Layouts without a message view skip the message and list handling entirely. scrollView
		// is still kept for key forwarding.
		if (msgView == null) {
			return;
		}

		if (msg != null) {
			msgView.setText(msg);
		} else {
			msgView.setVisibility(View.GONE);
			scrollView.removeView(msgView);

			// With no message but a list, the scroll view is replaced by the list. The content
			// panel then gets height 0 and weight 1 so it fills the remaining space, with 15-pixel
			// top and bottom margins.
			if (listView != null) {
				contentPanel.removeView(window.findViewById(R.id.scrollView));
				contentPanel.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        0, 1.0f);
				contentPanel.setLayoutParams(lp);
				((LinearLayout.LayoutParams) contentPanel.getLayoutParams()).setMargins(0, 15, 0, 15);
			} else {
				contentPanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each visible button ORs its bit into btnBits. When exactly one button shows, that button is
	 * centred and stretched. For example, negative only gives 2, so the negative button is
	 * centred. Positive plus neutral gives 5, which matches no single bit, so both keep their
	 * layout.
	 */
	private boolean setupBtns() {
		int btnBits = 0;
		
		btnPositive = (Button) window.findViewById(R.id.button1);
		btnPositive.setOnClickListener(btnHandler);

		if (TextUtils.isEmpty(btnPositiveText)) {
			btnPositive.setVisibility(View.GONE);
		} else {
			btnPositive.setText(btnPositiveText);
			btnPositive.setVisibility(View.VISIBLE);
			btnBits |= BIT_BTN_POSITIVE;
		}

		btnNegative = (Button) window.findViewById(R.id.button2);
		btnNegative.setOnClickListener(btnHandler);

		if (TextUtils.isEmpty(btnNegativeText)) {
			btnNegative.setVisibility(View.GONE);
		} else {
			btnNegative.setText(btnNegativeText);
			btnNegative.setVisibility(View.VISIBLE);
			btnBits |= BIT_BTN_NEGATIVE;
		}

		btnNeutral = (Button) window.findViewById(R.id.button3);
		btnNeutral.setOnClickListener(btnHandler);

		if (TextUtils.isEmpty(btnNeutralText)) {
			btnNeutral.setVisibility(View.GONE);
		} else {
			btnNeutral.setText(btnNeutralText);
			btnNeutral.setVisibility(View.VISIBLE);
			btnBits |= BIT_BTN_NEUTRAL;
		}

		if (btnBits == BIT_BTN_POSITIVE) {
			centerButton(btnPositive);
		} else if (btnBits == BIT_BTN_NEGATIVE) {
			centerButton(btnNegative);
		} else if (btnBits == BIT_BTN_NEUTRAL) {
			centerButton(btnNeutral);
		}

		return btnBits != 0;
	}

	private void centerButton(Button button) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 1.0f;
		button.setLayoutParams(params);
	}

	/**
	 * Before installContent, titleView is null and only the stored title changes. After it, an
	 * empty title hides the whole top panel.
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
		if (titleView != null) {
			LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
			if (topPanel != null) {
				if (TextUtils.isEmpty(title)) {
					topPanel.setVisibility(View.GONE);
				} else {
					titleView.setText(title);
					topPanel.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void setCustomTitle(View customTitleView) {
		this.customTitleView = customTitleView;
	}

	public void setMessage(CharSequence msg) {
		this.msg = msg;
		if (msgView != null) {
			msgView.setText(msg);
		}
	}

	private boolean viewSpacingSpecified = false;
	private int viewSpacingLeft;
	private int viewSpacingTop;
	private int viewSpacingRight;
	private int viewSpacingBottom;
	
	public void setView(View view) {
		this.view = view;
		viewSpacingSpecified = false;
	}

	public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
			int viewSpacingBottom) {
		this.view = view;
		viewSpacingSpecified = true;
		this.viewSpacingLeft = viewSpacingLeft;
		this.viewSpacingTop = viewSpacingTop;
		this.viewSpacingRight = viewSpacingRight;
		this.viewSpacingBottom = viewSpacingBottom;
	}

	/**
	 * If the caller passes no Message but a listener, the listener is wrapped in a message from
	 * handler with what set to whichButton. A caller-supplied Message wins, and the listener is
	 * then ignored. Only the three DialogInterface button constants are accepted.
	 */
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {

		if (msg == null && listener != null) {
			msg = handler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {

		case DialogInterface.BUTTON_POSITIVE:
			btnPositiveText = text;
			btnPositiveMsg = msg;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			btnNegativeText = text;
			btnNegativemsg = msg;
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			btnNeutralText = text;
			btnNeutralMsg = msg;
			break;

		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * Same rules as setupTitle: a positive id sets the background drawable, and 0 hides the icon.
	 * This applies only once the icon view exists.
	 */
	public void setIcon(int iconId) {
		this.iconId = iconId;

		if (iconView != null) {
			if (iconId > 0) {
				iconView.setBackgroundDrawable(context.getResources().getDrawable(this.iconId));
			} else if (iconId == 0) {
				iconView.setVisibility(View.GONE);
			}
		}
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
		if ((iconView != null) && (icon != null)) {
			iconView.setImageDrawable(icon);
		}
	}

	public void setInverseBackgroundForced(boolean forceInverseBackground) {
		this.forceInverseBackground = forceInverseBackground;
	}
	
	/**
	 * Returns null before installContent has looked up the buttons, and for any other value of
	 * whichButton.
	 */
	public Button getButton(int whichButton) {
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			return btnPositive;
		case DialogInterface.BUTTON_NEGATIVE:
			return btnNegative;
		case DialogInterface.BUTTON_NEUTRAL:
			return btnNeutral;
		}
		return null;
	}

	public ListView getListView() {
        return listView;
    }
	
	/**
	 * Passes key events to the message scroll view so that keys can scroll a long message. Returns
	 * false when there is no scroll view or it does not consume the event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (scrollView != null && scrollView.executeKeyEvent(event)) {
			return true;
		}

		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (scrollView != null && scrollView.executeKeyEvent(event)) {
			return true;
		}

		return false;
	}
	
	private static final int BIT_BTN_POSITIVE = 1;
	private static final int BIT_BTN_NEGATIVE = 2;
	private static final int BIT_BTN_NEUTRAL = 4;
	/**
	 * Message.obtain copies the stored template, so sending the copy leaves the template intact
	 * for later clicks. The copy goes to its own target. The dismiss message is posted after it on
	 * every click, including clicks on a button that has no message.
	 */
	private OnClickListener btnHandler = new OnClickListener() {

		public void onClick(View v) {
			Message m = null;
			if (v == btnPositive && btnPositiveMsg != null) {
				m = Message.obtain(btnPositiveMsg);
			} else if (v == btnNegative && btnNegativemsg != null) {
				m = Message.obtain(btnNegativemsg);
			} else if (v == btnNeutral && btnNeutralMsg != null) {
				m = Message.obtain(btnNeutralMsg);
			}
			if (m != null) {
				m.sendToTarget();
			}
			handler.obtainMessage(BtnHandler.MSG_DISMISS_DIALOG, dialogInterface).sendToTarget();
		}
	};
}
