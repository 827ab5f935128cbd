/*
 * Turns an existing root view into a contact edit form. It binds eight text fields, fills them
 * from the given PersonalContact when there is one, and wires length watchers, focus listeners, a
 * resize listener and the delete, cancel and confirm buttons. On confirm, clickSure normalizes
 * each field with NFKC and validates it, then writes the trimmed values into the contact and
 * passes it to ContactCreateServer.saveContact. Cancel, and a confirmed delete when the activity
 * has an intent, both finish through server.cancel(). Field errors are cleared when focus moves
 * elsewhere and set again on resize.
 */
package com.huawei.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huawei.TEMobile.R;
import com.huawei.app.application.BaseActivity;
import com.huawei.app.dialog.IOSStyleDialog;
import com.huawei.app.packagegroup.Builder;
import com.huawei.app.view.ResizeLayout;
import com.huawei.common.InputMethodTask;
import com.huawei.common.LogUI;
import com.huawei.common.PersonalContact;
import com.huawei.manager.DataManager;

import java.text.Normalizer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the resize listener of the form layout and as the focus listener of every
 * field except the address field.
 */
public class ContactCreatePanel implements ResizeLayout.OnResizeListener, View.OnFocusChangeListener {
    protected EditText etAddress;
    protected EditText etNum1;
    protected EditText etNum2;
    protected EditText etNum3;
    protected EditText etEmail;
    protected EditText etName;
    protected EditText etMobilePhone;
    protected EditText etOfficePhone;
    protected View mRootView;
    /**
     * The contact being edited. Null means a new contact: clickSure creates one on the first valid
     * confirm, and later confirms reuse that instance.
     */
    protected PersonalContact pc;
    private BaseActivity context;
    private ContactCreateServer server;
    /**
     * Blocks repeated confirms. It is set true before the save and then replaced by the save
     * result, so a successful save blocks further confirms while a false result allows a retry.
     */
    private boolean isClickDown = false;
    /**
     * Character limit for the three numbers and the mobile and office phone fields, checked both
     * by the watchers and again in clickSure.
     */
    private static final int MAXNUMLEN = 127;

    /**
     * init must run first, because setViewEditable and showSoftInputBoard use the fields that init
     * looks up.
     */
    public ContactCreatePanel(BaseActivity context,
            View mRootView,
            ContactCreateServer server,
            PersonalContact pc) {
        this.context = context;
        this.pc = pc;
        this.mRootView = mRootView;
        this.server = server;
        init();
        setViewEditable(true);
        // The keyboard task is scheduled for 500 ms later rather than run now.
        showSoftInputBoard(etName);
    }

    /**
     * Callback owned by the host. The value returned by saveContact becomes isClickDown, so
     * returning true blocks further confirms.
     */
    public interface ContactCreateServer {
        boolean saveContact(PersonalContact pc);
        void cancel();
    }

    private void init() {
        etAddress = (EditText) mRootView.findViewById(R.id.et_address);
        etNum1 = (EditText) mRootView.findViewById(R.id.et_num1);
        etNum2 = (EditText) mRootView.findViewById(R.id.et_num2);
        etNum3 = (EditText) mRootView.findViewById(R.id.et_num3);
        etEmail = (EditText) mRootView.findViewById(R.id.et_email);
        etName = (EditText) mRootView.findViewById(R.id.nameEditView);
        etMobilePhone = (EditText) mRootView.findViewById(R.id.et_mobilePhone);
        etOfficePhone = (EditText) mRootView.findViewById(R.id.et_officePhone);

        // With a null contact the fields keep their layout defaults. Otherwise each field is
        // filled, and the name cursor is placed after the last character.
        if (pc != null) {
            etAddress.setText(pc.getAddress());
            etNum1.setText(pc.getNumberOne());
            etNum2.setText(pc.getNumberTwo());
            etNum3.setText(pc.getNumberThree());
            etEmail.setText(pc.getEmail());
            etName.setText(pc.getName());
            etName.setSelection(etName.length());
            etMobilePhone.setText(pc.getMobilePhone());
            etOfficePhone.setText(pc.getOfficePhone());
        }
        addListener();
    }

    /**
     * Asks for confirmation before deleting. Both buttons share one DialogClickListener, which
     * checks which button was pressed. The method returns at once once clear() has nulled the root
     * view.
     */
    private void onDeleteClick(PersonalContact pc) {
        if (null == mRootView) {
            return;
        }
        Builder builder = new Builder(mRootView.getContext());
        IOSStyleDialog dialog = builder.create();
        dialog.setMessage(String.format(
                mRootView.getContext().getString(R.string.delete_content),
                pc.getName()));
        dialog.setTitle(R.string.delete);
        DialogClickListener listener = new DialogClickListener();
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                mRootView.getContext().getText(R.string.cancel),
                listener);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                mRootView.getContext().getText(R.string.delete),
                listener);
        dialog.show();
    }
    /**
     * The name field gets Integer.MAX_VALUE as its limit, so its watcher can never report a length
     * error and only clears errors when the text is not blank. Address and email get no watcher.
     */
    private void addListener() {
        setEditChangeListener(etName,
                Integer.MAX_VALUE,
                String.format(etName.getContext().getString(R.string.create_contact_leng),
                        Integer.MAX_VALUE));
        setEditChangeListener(etNum1,
                MAXNUMLEN,
                String.format(etNum1.getContext().getString(R.string.create_contact_leng),
                        MAXNUMLEN));
        setEditChangeListener(etNum2,
                MAXNUMLEN,
                String.format(etNum2.getContext().getString(R.string.create_contact_leng),
                        MAXNUMLEN));
        setEditChangeListener(etNum3,
                MAXNUMLEN,
                String.format(etNum3.getContext().getString(R.string.create_contact_leng),
                        MAXNUMLEN));
        setEditChangeListener(etMobilePhone,
                MAXNUMLEN,
                String.format(etMobilePhone.getContext().getString(R.string.create_contact_leng),
                        MAXNUMLEN));
        setEditChangeListener(etOfficePhone,
                MAXNUMLEN,
                String.format(etOfficePhone.getContext().getString(R.string.create_contact_leng),
                        MAXNUMLEN));
        etName.setOnFocusChangeListener(this);
        etNum1.setOnFocusChangeListener(this);
        etNum2.setOnFocusChangeListener(this);
        etNum3.setOnFocusChangeListener(this);
        etMobilePhone.setOnFocusChangeListener(this);
        etOfficePhone.setOnFocusChangeListener(this);
        etEmail.setOnFocusChangeListener(this);

        View v = mRootView.findViewById(R.id.resize_layout);
        // The resize callback is attached only when the view with this id really is a
        // ResizeLayout.
        if (v instanceof ResizeLayout) {
            ((ResizeLayout) v).setOnResizeListener(this);
        }
        ((Button) mRootView.findViewById(R.id.deleteContactBtn))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onDeleteClick(pc);
                    }
                });
        mRootView.findViewById(R.id.btn_create_cancle).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ContactCreatePanel.this.server.cancel();
                    }
                });
        mRootView.findViewById(R.id.btn_create_sure).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public synchronized void onClick(View v) {
                        // First click: clickSure runs, and only a non-null result sets the flag
                        // and calls saveContact. When validation fails, the flag stays false so
                        // the user can correct the form and press again. Synchronization is on
                        // this listener instance.
                        if (!isClickDown && clickSure() != null) {
                            isClickDown = true;
                            isClickDown = server.saveContact(pc);
                        }
                    }
                });

    }


    private void setEditChangeListener(EditText edit, int maxlength, String title) {
        edit.addTextChangedListener(new EditTextWatcher(edit, maxlength, title));
    }

    /**
     * Returns the filled contact, or null after marking the first field that fails. Checks run in
     * this order: blank name, pending watcher errors, number lengths, characters in the first
     * number, then email format.
     */
    private PersonalContact clickSure() {
        // Appending "" turns the Editable into a String before it is normalized.
        String name = Normalizer.normalize(etName.getText() + "", Normalizer.Form.NFKC);
        // Example: a name of "   " trims to length 0, so the name field gets an error and nothing
        // is saved.
        if (name.trim().length() <= 0) {
            Spanned spanned = Html.fromHtml("<font color='black'>"
                    + etName.getContext().getString(R.string.name_error) + "  </font>");
            etName.setError(spanned);
            return null;
        }
        String addr;
        String num1;
        String num2;
        String num3;
        String email;
        String mobilephone;
        String officephone;
        // Any watcher error still set on the name or a number field stops the save without setting
        // a new error. The email field's error is not consulted here.
        if (etName.getError() == null && etNum1.getError() == null
            && etNum2.getError() == null && etNum3.getError() == null
            && etMobilePhone.getError() == null && etOfficePhone.getError() == null) {
            addr = "" + etAddress.getText();
            num1 = "" + etNum1.getText();
            num2 = "" + etNum2.getText();
            num3 = "" + etNum3.getText();
            email = "" + etEmail.getText();
            mobilephone = "" + etMobilePhone.getText();
            officephone = "" + etOfficePhone.getText();
        } else {
            return null;
        }

        // NFKC folds compatibility forms. For example, the full-width digits "１２３" become "123"
        // before the length and character checks run.
        addr = Normalizer.normalize(addr, Normalizer.Form.NFKC);
        num1 = Normalizer.normalize(num1, Normalizer.Form.NFKC);
        num2 = Normalizer.normalize(num2, Normalizer.Form.NFKC);
        num3 = Normalizer.normalize(num3, Normalizer.Form.NFKC);
        email = Normalizer.normalize(email, Normalizer.Form.NFKC);
        mobilephone = Normalizer.normalize(mobilephone, Normalizer.Form.NFKC);
        officephone = Normalizer.normalize(officephone, Normalizer.Form.NFKC);

        // The number fields are re-checked for length after NFKC, since normalization can change
        // their length and focus changes clear the watcher errors checked above.
        if (num1.length() > MAXNUMLEN) {
            // Unlike isTooLong, this check counts leading and trailing whitespace in the first
            // number.
            Spanned spanned = Html.fromHtml("<font color='black'>" + String.format(
                    etNum1.getContext().getString(R.string.create_contact_leng), MAXNUMLEN) + "  </font>");
            etNum1.setError(spanned);
            etNum1.requestFocus();
            return null;
        }
        // Short-circuit evaluation stops at the first field that is too long, so only that field
        // gets the error and the focus.
        if (isTooLong(etNum2, num2) || isTooLong(etNum3, num3)
                || isTooLong(etMobilePhone, mobilephone) || isTooLong(etOfficePhone, officephone)) {
            return null;
        }
        // Only a non-blank first number is scanned. A single character in the checked range
        // rejects the whole value.
        if (!num1.trim().isEmpty() && this.isChineseCharacter(num1.trim())) {
            Spanned spanned = Html.fromHtml("<font color='black'>"
                    + etNum1.getContext().getString(R.string.create_contact_format) + "  </font>");
            etNum1.setError(spanned);
            etNum1.requestFocus();
            return null;
        }
        if (!email.trim().matches("[\\S&&\\d\\D]{1,}@[\\S&&\\d\\D]{1,}[.][\\S&&\\d\\D]{1,}")
                && !email.isEmpty()) {
            Spanned spanned = Html.fromHtml("<font color='black'>"
                    + etEmail.getContext().getString(R.string.email_format_error) + "  </font>");
            etEmail.setError(spanned);
            etEmail.requestFocus();
            return null;
        }

        // Editing an existing contact changes that object in place rather than making a copy.
        if (null == pc) {
            pc = new PersonalContact();
        }

        // Every stored value is trimmed, even though the length and character checks above ran on
        // partly untrimmed text.
        pc.setName(name.trim());
        pc.setAddress(addr.trim());
        pc.setNumberOne(num1.trim());
        pc.setNumberTwo(num2.trim());
        pc.setNumberThree(num3.trim());
        pc.setEmail(email.trim());
        pc.setMobilePhone(mobilephone.trim());
        pc.setOfficePhone(officephone.trim());

        return pc;
    }

    /**
     * Compares the trimmed length with MAXNUMLEN. Over the limit, it sets the error, moves focus
     * to the field and returns true.
     */
    private boolean isTooLong(EditText edit, String value) {
        if (value.trim().length() <= MAXNUMLEN) {
            return false;
        }
        Spanned spanned = Html.fromHtml("<font color='black'>" + String.format(
                edit.getContext().getString(R.string.create_contact_leng), MAXNUMLEN) + "  </font>");
        edit.setError(spanned);
        edit.requestFocus();
        return true;
    }

    /**
     * Returns true at the first char from 0x4e00 to 0x9fbb, a range inside the CJK Unified
     * Ideographs block. Characters stored as surrogate pairs never match.
     */
    private boolean isChineseCharacter(String chineseStr) {
        char[] charArray = chineseStr.toCharArray();

        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] >= 0x4e00 && charArray[i] <= 0x9fbb) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clearing the text does not make the watchers clear errors, because their clearing branch
     * needs non-blank text. So only the name and email errors are reset explicitly here.
     */
    protected void resetView() {
        setViewEditable(true);
        etAddress.setText("");
        etNum1.setText("");
        etNum2.setText("");
        etNum3.setText("");
        etEmail.setText("");
        etName.setText("");
        etMobilePhone.setText("");
        etOfficePhone.setText("");
        etName.setError(null);
        etEmail.setError(null);
    }

    /**
     * Unlike the listener setup, this toggle also covers the address field.
     */
    private void setViewEditable(boolean editable) {
        etAddress.setEnabled(editable);
        etNum1.setEnabled(editable);
        etNum2.setEnabled(editable);
        etNum3.setEnabled(editable);
        etEmail.setEnabled(editable);
        etName.setEnabled(editable);
        etMobilePhone.setEnabled(editable);
        etOfficePhone.setEnabled(editable);
    }

    /**
     * After this, onFocusChange does nothing, because it null-checks each field, and onDeleteClick
     * returns early.
     */
    public void clear() {
        mRootView = null;
        etName = null;
        etAddress = null;
        etNum1 = null;
        etNum2 = null;
        etNum3 = null;
        etEmail = null;
        etMobilePhone = null;
        etOfficePhone = null;
    }

    @Override
    public void resize() {
        CharSequence nameError = etName.getError();
        CharSequence num1Error = etNum1.getError();
        CharSequence num2Error = etNum2.getError();
        CharSequence num3Error = etNum3.getError();
        CharSequence emailError = etEmail.getError();
        CharSequence officePhoneError = etOfficePhone.getError();
        CharSequence mobilePhoneError = etMobilePhone.getError();
        etName.setError(null);
        etNum1.setError(null);
        etNum2.setError(null);
        etNum3.setError(null);
        etEmail.setError(null);
        etOfficePhone.setError(null);
        etMobilePhone.setError(null);
        etName.setError(nameError);
        etNum1.setError(num1Error);
        etNum2.setError(num2Error);
        etNum3.setError(num3Error);
        etEmail.setError(emailError);
        etOfficePhone.setError(officePhoneError);
        etMobilePhone.setError(mobilePhoneError);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (null != etName && !etName.hasFocus()) {
            etName.setError(null);
        }
        if (null != etNum1 && !etNum1.hasFocus()) {
            etNum1.setError(null);
        }
        if (null != etNum2 && !etNum2.hasFocus()) {
            etNum2.setError(null);
        }
        if (null != etNum3 && !etNum3.hasFocus()) {
            etNum3.setError(null);
        }
        if (null != etEmail && !etEmail.hasFocus()) {
            etEmail.setError(null);
        }
        if (null != etMobilePhone && !etMobilePhone.hasFocus()) {
            etMobilePhone.setError(null);
        }
        if (null != etOfficePhone && !etOfficePhone.hasFocus()) {
            etOfficePhone.setError(null);
        }
    }

    /**
     * Static, so it holds only its own field, limit and preformatted message, with no reference to
     * the panel.
     */
    private static class EditTextWatcher implements TextWatcher {
        private EditText edit;
        /**
         * th maxlenghth.
         */
        private int maxLength;
        private String message;

        EditTextWatcher(EditText edit, int maxlength, String text) {
            this.edit = edit;
            this.maxLength = maxlength;
            this.message = text;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }

            // Incorrect input,for example, is an empty character(" ")
            if (s.toString().trim().length() > 0 && (s.toString().trim().length() <= maxLength)) {
                // With a limit of 127, typing a 128th non-space character sets the error, and
                // deleting one clears it. Blank text leaves any existing error in place.
                edit.setError(null);
            } else if (s.toString().trim().length() > maxLength) {
                Spanned sp = Html.fromHtml("<font color='black'>" + message + "  </font>");
                edit.setError(sp);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    /**
     * Inner class, so it reaches the panel's pc, context and server.
     */
    private class DialogClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The dialog is dismissed for either button. Only the positive button goes on to
            // delete.
            dialog.dismiss();
            if (DialogInterface.BUTTON_POSITIVE != which) {
                return;
            }
            // The contact is deleted before the intent is checked, so with a null intent it is
            // already gone but the panel stays open.
            DataManager.getIns().delContact(pc);
            Intent intent = context.getIntent();
            if (intent == null) {
                LogUI.e("the intent is null.");
                return;
            }
            intent.putExtra("delete", true);
            // Result code 0 matches Activity.RESULT_CANCELED. The caller tells a deletion apart by
            // the "delete" extra set to true.
            context.setResult(0,
                    intent);
            server.cancel();
        }
    }

    private void showSoftInputBoard(View view) {
        // A one-shot Timer thread runs the keyboard task for the given view after 500 ms. The
        // finally block cancels the timer even if the task throws, so the thread ends.
        final Timer timer = new Timer();
        final InputMethodTask task = new InputMethodTask(view);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 500);
    }
}
