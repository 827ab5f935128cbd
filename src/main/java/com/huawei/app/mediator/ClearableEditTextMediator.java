package com.huawei.app.mediator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.huawei.TEMobile.R;

/**
 * Ties a text field to the clear button beside it (R.id.clearBtn in the same row): the button
 * shows while the field has focus and text, and a click on it empties the field. It sets its
 * listeners itself, so the caller keeps no reference to it.
 */
public class ClearableEditTextMediator implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener {
    private final EditText editText;

    private final View clearBtn;

    /**
     * @param container the row that holds the field and its clear button
     * @param editTextId id of the field in the row
     */
    public ClearableEditTextMediator(View container, int editTextId) {
        View edit = container == null ? null : container.findViewById(editTextId);
        this.editText = edit instanceof EditText ? (EditText) edit : null;
        this.clearBtn = container == null ? null : container.findViewById(R.id.clearBtn);
        if (editText == null || clearBtn == null) {
            return;
        }
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        clearBtn.setOnClickListener(this);
        updateClearBtn();
    }

    private void updateClearBtn() {
        boolean show = editText.hasFocus() && editText.isEnabled() && editText.getText().length() > 0;
        clearBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
        editText.requestFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearBtn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearBtn();
    }
}
