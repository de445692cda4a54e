/*
 * Collects a forwarding phone number and a password in two text fields and hands both to
 * RemoteInputPresenter when the confirm button is pressed. The activity registers itself as the
 * presenter's context and view before init, then serves the IRemoteInputView callbacks: toasts,
 * filling the fields, installing input watchers and graying the button. Each watcher re-checks
 * both fields on every edit and switches the confirm button between an enabled style and a gray
 * disabled style. onDestroy detaches both watchers.
 */
package com.talletia.retrieve.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IRemoteInputView;
import com.talletia.retrieve.presenter.RemoteInputPresenter;
import com.talletia.retrieve.utils.ToastHelper;

public class RemoteInputActivity extends Activity implements IRemoteInputView {
	private RemoteInputPresenter mPresenter;
	private EditText passwordContent;
	private EditText pbContent;
	/**
	 * Kept in fields so onDestroy can remove exactly the watcher instances that were added.
	 */
	private TextWatcher passwordWatcher;
	private TextWatcher phonenumWatcher;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_input_view);
		getActionBar().setDisplayShowHomeEnabled(false);
		mContext = this;
		// The presenter gets its context and view, and both EditText fields are looked up, before
		// init runs, so any view callback reached from init finds pbContent and passwordContent
		// already set.
		mPresenter = new RemoteInputPresenter();
		mPresenter.setContext(mContext);
		mPresenter.setView(this);
		passwordContent = (EditText) findViewById(R.id.Edit_password);
		pbContent = (EditText) findViewById(R.id.Edit_phoneNumber);
		mPresenter.init();
	}

	private void showOrderControlActivity() {
		// Both fields are read fresh by id at click time; an empty field arrives as an empty
		// string, not null.
		String forwardPhoneNumber = ((EditText) findViewById(R.id.Edit_phoneNumber)).getText().toString();
		String password = ((EditText) findViewById(R.id.Edit_password)).getText().toString();
		mPresenter.handleOKBtnClick(forwardPhoneNumber, password);
	}

	@Override
	public void showToast(String msg) {
		ToastHelper.toastShow(mContext, msg);
	}

	@Override
	public void setText(String phoneNumText, String pwdText) {
		((EditText) findViewById(R.id.Edit_phoneNumber)).setText(phoneNumText);
		((EditText) findViewById(R.id.Edit_password)).setText(pwdText);

	}

	/**
	 * Dispatches by view id: only the confirm button has an action, and any other id is ignored.
	 */
	public void clickController(View view) {
		switch (view.getId()) {
		case R.id.Btn_confirm:
			showOrderControlActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void checkPhoneNumberInput() {
		final Button btnConfirm = (Button) findViewById(R.id.Btn_confirm);
		phonenumWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence phoneNumber, int arg1, int arg2, int arg3) {
				// Pairs the new phone-number text with the current password text, so the button
				// state always reflects both fields: it is disabled when isCheckInputNull returns
				// true and enabled otherwise.
				if (mPresenter.isCheckInputNull(phoneNumber.toString(),
						passwordContent.getText().toString())) {
					setConfirmButtonStatus(btnConfirm, false);
				} else {
					setConfirmButtonStatus(btnConfirm, true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		};
		pbContent.addTextChangedListener(phonenumWatcher);
	}

	@Override
	public void checkSecurityPasswordInput() {
		final Button btnConfirm = (Button) findViewById(R.id.Btn_confirm);
		// This local shadows the pbContent field with a fresh lookup of the same id; the watcher
		// reads the number from it.
		final EditText pbContent = (EditText) findViewById(R.id.Edit_phoneNumber);
		passwordWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence password, int arg1, int arg2, int arg3) {
				if (mPresenter.isCheckInputNull(pbContent.getText().toString(), password.toString())) {
					setConfirmButtonStatus(btnConfirm, false);
				} else {
					setConfirmButtonStatus(btnConfirm, true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		};
		passwordContent.addTextChangedListener(passwordWatcher);
	}

	/**
	 * Besides enabling or disabling clicks, each branch swaps the background and text colour so
	 * the button's look matches its state.
	 */
	private void setConfirmButtonStatus(Button btnNext, boolean bEnable) {
		if (bEnable) {
			btnNext.setEnabled(true);
			btnNext.setBackgroundResource(R.drawable.button);
			btnNext.setTextColor(getResources().getColor(R.color.green));
		} else {
			btnNext.setEnabled(false);
			btnNext.setBackgroundResource(R.drawable.btn_gray);
			btnNext.setTextColor(getResources().getColor(R.color.black));
		}
	}

	@Override
	public void setConfirmButtonGray() {
		Button confirmBtn = (Button) findViewById(R.id.Btn_confirm);
		confirmBtn.setEnabled(false);
		confirmBtn.setBackgroundResource(R.drawable.btn_gray);
		confirmBtn.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	protected void onDestroy() {
		// Each watcher is removed before its references are cleared, while the EditText is still
		// reachable.
		passwordContent.removeTextChangedListener(passwordWatcher);
		passwordWatcher = null;
		passwordContent = null;
		pbContent.removeTextChangedListener(phonenumWatcher);
		phonenumWatcher = null;
		pbContent = null;
		super.onDestroy();
	}
}
