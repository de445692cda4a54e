/*
 * Shows the authentication-failure screen and hands its two buttons to an AuthFailPresenter, which
 * gets this activity as both context and view in onCreate before any click can reach it.
 */
package com.talletia.retrieve.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IView;
import com.talletia.retrieve.presenter.AuthFailPresenter;

/***********************************************************************************
 *    AuthFailActivity类
 *    鉴权失败返回界面类
 ************************************************************************************/

public class AuthFailActivity extends Activity implements IView
{
	private Context mContext;

	private AuthFailPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_retrieve_fail);

		this.mContext = this;

		mPresenter = new AuthFailPresenter();

		getActionBar().setDisplayShowHomeEnabled(false);

		mPresenter.setContext(mContext);
		mPresenter.setView(this);

	}

	/**
	 * Routes clicks by view id to the matching presenter call; any other id falls through the
	 * switch and does nothing.
	 */
	public void clickController(View v)
	{
		switch (v.getId())
		{

			// 点击事件_验证失败返回
			case R.id.Button_tryAgain:
				mPresenter.tryAgain();
				break;

			// 点击事件_发送密码到指定号码
			case R.id.Button_sendPwd:
				mPresenter.sendPwdToSecNumber();
				break;

		}
	}
}
