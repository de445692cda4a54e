/*
 * Reuses the remote password layout to confirm the current password before it is changed, passing
 * the entry to the presenter's verifyPasswordForModify. The layout's remote-control button is
 * hidden, and views are looked up by id on each use rather than kept in fields. The next button
 * stays disabled while the field is empty, and a wrong password clears the field and shows a
 * warning.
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

public class PasswordCheckActivity extends Activity implements IAuthRetrieveView
{
	private Context mContext;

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
		mPresenter.init();
		// INVISIBLE rather than GONE keeps the button's space in the layout, so the views around
		// it do not shift.
		findViewById(R.id.btn_Remote_Control).setVisibility(View.INVISIBLE);
	}

	public void clickController(View v)
	{
		// Only the next button is handled; any other id does nothing.
		switch (v.getId())
		{

			// 点击事件_验证密码以便修改
			case R.id.btn_step:
			{
				String password = getInputPassword();

				mPresenter.verifyPasswordForModify(password);
				break;

			}
		}
	}

	private String getInputPassword()
	{
		return ((EditText) findViewById(R.id.Edit_password)).getText().toString();
	}

	// 输入的密码错误提示
	public void dispWrongPwdWarning()
	{
		((EditText) findViewById(R.id.Edit_password)).setText("");
		((TextView) findViewById(R.id.Text_passwordInput))
				.setText(R.string.WrongPwdWarning);
	}

	/**
	 * Disables the button first, then enables it for any non-empty text and disables it again
	 * whenever the field becomes empty.
	 */
	public void checkPasswordInput()
	{
		EditText passwordContent = (EditText) findViewById(R.id.Edit_password);

		final Button btnNext = (Button) findViewById(R.id.btn_step);
		setButtonStatus(btnNext, false);

		passwordContent.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count)
			{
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
		});
	}

	/**
	 * Enabled means the normal background with green text; disabled means the gray background with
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

}
