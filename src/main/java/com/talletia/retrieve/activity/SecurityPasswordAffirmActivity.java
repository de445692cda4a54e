/*
 * Runs the password confirmation step on the same security_password layout, with the title text
 * changed to the confirm string. The Next button is gated just as on the first step: disabled at
 * first, then enabled while the presenter says the field is not empty. Here the style changes are
 * written out inline. Clicking Next gives the typed text to the presenter's savePassword.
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
 * 安全密码确认界面的类
 */
public class SecurityPasswordAffirmActivity extends Activity implements IPasswordAffirmView {
	private SecurityPasswordPresenter mPresenter;
	private Context mContext;
	private EditText passwordContent;
	private TextWatcher passwordWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same layout as SecurityPasswordActivity, so the ids Text_title, Edit_password and
		// btn_step all come from it.
		setContentView(R.layout.security_password);

		((TextView) this.findViewById(R.id.Text_title))
				.setText(R.string.PasswordConfirm);


	     ActionBar actionBar=this.getActionBar();
	     View mCustomView = getLayoutInflater().inflate(R.layout.security_password_title, null);

	      
		TextView tv=(TextView)mCustomView.findViewById(R.id.tv_active_process_flag);
		// The step label is the same setting_guide_one string as on the first password screen.
		tv.setText(getString(R.string.setting_guide_one));
		
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,ActionBar.DISPLAY_SHOW_CUSTOM);
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			
		actionBar.setCustomView(mCustomView);
		
		actionBar.setDisplayShowHomeEnabled(false);
		
		mContext = this;

		mPresenter = new SecurityPasswordPresenter();
		mPresenter.setContext(mContext);
		mPresenter.setView(this);

		passwordContent = (EditText) findViewById(R.id.Edit_password);
		mPresenter.init();
	}

	/**
	 * Declared to throw Exception, so anything savePassword throws leaves the click handler.
	 */
	public void clickNextController(View view) throws Exception {
		// Only this field's text is passed, and what is done with it is up to savePassword.
		mPresenter.savePassword(passwordContent.getText().toString());

	}


	@Override
	public void showToast(String msg) {
		ToastHelper.toastShow(mContext, msg );
	
	}
	@Override
	public void checkEmptyInput() {
		final Button btnNext = (Button) this.findViewById(R.id.btn_step);
		// Sets the disabled look directly, the same three changes as setButtonStatus in
		// SecurityPasswordActivity.
		btnNext.setEnabled(false);
		btnNext.setBackgroundResource(R.drawable.btn_gray);
		btnNext.setTextColor(getResources().getColor(R.color.black));
		passwordWatcher=new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field turns Next gray and disabled, and any other text makes it green
				// and enabled.
				boolean bResult = SecurityPasswordAffirmActivity.this.mPresenter.isPasswordEmpty(passwordContent
						.getText().toString());
				if (bResult) {					
					btnNext.setEnabled(false);
					btnNext.setBackgroundResource(R.drawable.btn_gray);
					btnNext.setTextColor(getResources().getColor(R.color.black));
				} else {
					btnNext.setEnabled(true);
					btnNext.setBackgroundResource(R.drawable.button);
					btnNext.setTextColor(getResources().getColor(R.color.green));
				}

			}

		};
		
		passwordContent.addTextChangedListener(passwordWatcher);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The watcher must be removed while passwordContent still holds the field; after that,
		// both references are cleared.
		passwordContent.removeTextChangedListener(passwordWatcher);	
		passwordContent = null;
		passwordWatcher = null;

	}
}
