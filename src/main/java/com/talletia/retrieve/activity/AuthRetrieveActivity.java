/*
 * Asks for the remote password and passes it to an AuthRetrievePresenter, with
 * RetrieveMasterControlActivity as the target screen. The presenter gets its context and view
 * first and then init. The view keeps the next button disabled while the password field is empty,
 * and clears the field with a warning when it is told the password was wrong. The text watcher is
 * kept in a field so onDestroy can detach it.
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
import android.widget.TextView;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IAuthRetrieveView;
import com.talletia.retrieve.presenter.AuthRetrievePresenter;

/***********************************************************************************
 *    AuthRetrieveActivity类
 *    远程密码验证界面类
 ************************************************************************************/

public class AuthRetrieveActivity extends Activity  implements IAuthRetrieveView
{  
	private Context mContext;

	private EditText passwordContent;
	private TextWatcher passwordWatcher;

	private AuthRetrievePresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_retrieve_password);
		getActionBar().setDisplayShowHomeEnabled(false);

		this.mContext = this;

		mPresenter = new AuthRetrievePresenter();

		mPresenter.setContext(mContext);
		mPresenter.setView(this);

		// Looked up before init, so view methods the presenter may call from then on, such as
		// checkPasswordInput, find the field already set.
		passwordContent = (EditText) findViewById(R.id.Edit_password);

		mPresenter.init();
	}

	public void clickController(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_Remote_Control:
			{
				//进入远程欢迎界面
				mPresenter.showRemoteWeclomeActivity();
				break;
			}

			// 点击事件_鉴权远程密码，目标为命令控制界面
			case R.id.btn_step:
			{
				// The text is passed exactly as typed, with no trimming; the button is only
				// enabled once the field is non-empty.
				String password = getInputPassword();

				mPresenter.authRemotePassword(password,
						RetrieveMasterControlActivity.class);
				break;

			}
		}
	}


	private String getInputPassword()
	{

		return passwordContent.getText().toString();

	}


	//输入的密码错误提示
	public void dispWrongPwdWarning()
	{
		passwordContent.setText("");

		((TextView) findViewById(R.id.Text_passwordInput))
		.setText(R.string.WrongPwdWarning);

	}

	/**
	 * Starts with the button disabled because the field begins empty, then re-checks it on every
	 * edit.
	 */
	public void checkPasswordInput()
	{
		final Button btnNext = (Button) findViewById(R.id.btn_step);
		setButtonStatus(btnNext, false);


		passwordWatcher = new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count)
			{
				// For example, typing "a" enables the button, and deleting it again disables it.
				if (cs.toString().isEmpty())
				{
					setButtonStatus(btnNext, false);
				}
				else
				{
					setButtonStatus(btnNext, true);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		};
		passwordContent.addTextChangedListener(passwordWatcher);

	}


	/**
	 * Enabled uses the normal background with green text; disabled uses the gray background with
	 * black text.
	 */
	private void setButtonStatus(Button btnNext, boolean bEnable)
	{
		if (bEnable == true)
		{
			btnNext.setEnabled(true);
			btnNext.setBackgroundResource(R.drawable.button);
			btnNext.setTextColor(getResources().getColor(R.color.green));
		}
		else
		{
			btnNext.setEnabled(false);
			btnNext.setBackgroundResource(R.drawable.btn_gray);
			btnNext.setTextColor(getResources().getColor(R.color.black));

		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		passwordContent.removeTextChangedListener(passwordWatcher);
		passwordWatcher = null;
		passwordContent = null;

	}
}
