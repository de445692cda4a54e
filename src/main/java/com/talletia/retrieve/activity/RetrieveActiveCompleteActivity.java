/*
 * Shows the configured phone number, password and host name on a completion screen whose action
 * bar is replaced by a custom title carrying a step label. Its two buttons are forwarded to
 * RetrieveActiveCompletePresenter, which is wired with context and view before init.
 */
package com.talletia.retrieve.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IRetrieveActiveCompleteView;
import com.talletia.retrieve.presenter.RetrieveActiveCompletePresenter;

public class RetrieveActiveCompleteActivity extends Activity implements IRetrieveActiveCompleteView {
	private RetrieveActiveCompletePresenter mPresenter;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_complete);
		ActionBar actionBar = getActionBar();
		// Inflated with no parent, because the view is attached by setCustomView below.
		View mCustomView = getLayoutInflater().inflate(R.layout.security_password_title, null);
		TextView tv = (TextView) mCustomView.findViewById(R.id.tv_active_process_flag);
		tv.setText(getString(R.string.setting_guide_three));

		// With DISPLAY_SHOW_CUSTOM as both value and mask, only that flag is switched on and the
		// other display options keep their values.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowHomeEnabled(false);
		mContext = this;
		mPresenter = new RetrieveActiveCompletePresenter();
		mPresenter.setContext(mContext);
		mPresenter.setView(this);
		mPresenter.init();
	}

	/**
	 * One button asks the presenter to send an SMS command and the other to finish; other ids do
	 * nothing.
	 */
	public void clickController(View view) {
		switch (view.getId()) {
		case R.id.btn_slipbackup:
			mPresenter.sendSmsCommand();
			break;
		case R.id.btn_slipfinish:
			mPresenter.handleFinishCommand();
			break;
		default:
			break;
		}
	}

	@Override
	public void setText(String phoneNumText, String pwdText, String hostnameText) {
		((TextView) findViewById(R.id.tv_setNumber)).setText(phoneNumText);
		((TextView) findViewById(R.id.tv_setPwd)).setText(pwdText);
		((TextView) findViewById(R.id.tv_setHostname)).setText(hostnameText);

	}
}
