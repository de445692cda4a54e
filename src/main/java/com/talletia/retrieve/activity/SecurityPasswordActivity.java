/*
 * Runs the first step of setting a security password. The Next button stays disabled while the
 * presenter reports the field as empty. When Next is clicked, the presenter checks the length
 * against 6 and 12 and, if that passes, moves on to confirmation with the typed text. The watcher
 * that gates the button is registered in checkEmptyInput, a view callback, and removed in
 * onDestroy.
 */
package com.talletia.retrieve.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IPasswordAffirmView;
import com.talletia.retrieve.presenter.SecurityPasswordPresenter;
import com.talletia.retrieve.utils.ToastHelper;

/**
 * 安全密码设置界面的类
 */
public class SecurityPasswordActivity extends Activity implements IPasswordAffirmView {
	private SecurityPasswordPresenter mPresenter;
	private Context mContext;
	/**
	 * Kept in a field so onDestroy can unregister the same instance.
	 */
	private TextWatcher passwordWatcher;
	private EditText passwordContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_password);

		ActionBar actionBar = this.getActionBar();
		View mCustomView = getLayoutInflater().inflate(
				R.layout.security_password_title, null);
	
		TextView tv=(TextView)mCustomView.findViewById(R.id.tv_active_process_flag);
		tv.setText(getString(R.string.setting_guide_one));
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		actionBar.setCustomView(mCustomView);

		actionBar.setDisplayShowHomeEnabled(false);

		mContext = this;

		mPresenter = new SecurityPasswordPresenter();
		mPresenter.setContext(mContext);
		mPresenter.setView(this);

		// Assigned before init(), because the watcher, clickNextController and onDestroy all read
		// this field.
		passwordContent = (EditText) findViewById(R.id.Edit_password);

		mPresenter.init();
	}

	public void clickNextController(View view) {
		// The presenter decides whether 6 and 12 are inclusive; when it returns false, nothing
		// else happens here.
		boolean result = mPresenter.checkPasswordLength(
				passwordContent.getText().toString(), 6, 12);
		if (result)
			mPresenter.jumpToAffrimWithParam(passwordContent.getText()
					.toString());

	}

	/**
	 * 显示Toast
	 * 
	 * @param msg 要显示的字符串
	 */
	@Override
	public void showToast(String msg) {
		ToastHelper.toastShow(mContext, msg);
	}

	/**
	 * 检查密码输入框为空
	 */
	@Override
	public void checkEmptyInput() {
		final Button btnNext = (Button) this.findViewById(R.id.btn_step);
		// Next begins disabled until the first text change gives the presenter a non-empty
		// password.
		setButtonStatus(btnNext, false);
		passwordWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field again rather than using s, though both hold the same text during
				// onTextChanged.
				boolean bResult = SecurityPasswordActivity.this.mPresenter.isPasswordEmpty(passwordContent
						.getText().toString());
				if (bResult)
					setButtonStatus(btnNext, false);
				else
					setButtonStatus(btnNext, true);

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		};
		passwordContent.addTextChangedListener(passwordWatcher);

	}

	private void setButtonStatus(Button btnNext, boolean bEnable) {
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
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the watcher before both references are dropped, so the field no longer calls
		// into this activity.
		passwordContent.removeTextChangedListener(passwordWatcher);
		passwordContent = null;
		passwordWatcher = null;
	}

}
