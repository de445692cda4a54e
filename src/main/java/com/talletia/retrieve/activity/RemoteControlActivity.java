/*
 * Presents the remote command menu, the listen control and the stored phone number and password,
 * and passes each action to a RemoteControlPresenter set up in onCreate. The presenter calls back
 * into the view to show a sending progress dialog, update the listen text and icon, fill in the
 * number and password, and report a command result in a dialog. New intents are forwarded to the
 * presenter so it can refresh the number and password. Destroying the activity runs the
 * presenter's back handling.
 */
package com.talletia.retrieve.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IRemoteControlView;
import com.talletia.retrieve.presenter.RemoteControlPresenter;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.RetrieveConstant;

/***********************************************************************************
 *    RemoteControlActivity类
 *    远程控制准备界面类
 ************************************************************************************/

public class RemoteControlActivity extends Activity implements IRemoteControlView
{
	private Context mContext;

	private RemoteControlPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_control_view);
		getActionBar().setDisplayShowHomeEnabled(false);

		mContext = this;

		mPresenter = new RemoteControlPresenter();

		mPresenter.setContext(mContext);
		mPresenter.setView(this);
		mPresenter.init();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{	
		// Handed to the presenter before super; getIntent still returns the earlier intent,
		// because setIntent is not called.
		mPresenter.updatePhoneNumberAndPwdFromIntent(intent);

		super.onNewIntent(intent);
	}

	@Override
	protected void onResume()
	{
		// Resets the arrow to its normal image, undoing the highlight set when the phone and
		// password row was tapped.
		setFocusImg(false);
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mPresenter.handleBackPressedClick();
	}

	public void clickController(View v)
	{
		switch (v.getId())
		{
			//锁屏管理
			case R.id.ll_lock_control:
			{
				// All four command rows call the same presenter method and differ only in the
				// order type constant.
				mPresenter.handleLockBtnClick(RetrieveConstant.ORDER_TYPE_LOCK);
				break;
			}

			//响铃管理
			case R.id.ll_alarm_control:
			{
				mPresenter.handleLockBtnClick(RetrieveConstant.ORDER_TYPE_ALARM);
				break;
			}

			//定位管理		
			case R.id.ll_locate:
			{
				mPresenter.handleLockBtnClick(RetrieveConstant.ORDER_TYPE_MAP);
				break;
			}

			//格式化管理
			case R.id.ll_erase_control:
			{
				mPresenter.handleLockBtnClick(RetrieveConstant.ORDER_TYPE_ERASE);
				break;

			}

			//电话号码管理
			case R.id.ll_phone_and_pwd:
			{
				LogHelper.i("clickController layout in");
				// Highlights the arrow before calling editRemoteInfo; onResume clears the
				// highlight when the activity is shown again.
				setFocusImg(true);
				mPresenter.editRemoteInfo();
				break;
			}

			case R.id.ll_listen:
			{
				mPresenter.handleListenClick();
				break;
			}
		}

	}

	
	private void setFocusImg(boolean isFocus)
	{
		if (isFocus)
		{
			findViewById(R.id.iv_rightarrow).setBackgroundResource(
					R.drawable.next_on);
		}
		else
		{
			findViewById(R.id.iv_rightarrow).setBackgroundResource(
					R.drawable.next);
		}
	}

	/**
	 * Returns the shown dialog so the caller can dismiss it when sending ends; back cancels it,
	 * but a touch outside does not.
	 */
	public ProgressDialog showProcessDlg(String orderTitle)
	{
		ProgressDialog m_pDialog = new ProgressDialog(this);			
		// 圆形进度条样式
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置对话框标题

		m_pDialog.setTitle(orderTitle);

		// 设置对话框显示信息
		m_pDialog.setMessage(this.getString(R.string.Command_Sending));
		// 点击空白处不可消弱
		m_pDialog.setCanceledOnTouchOutside(false);
		//设置点击返回按钮,对画框可消除
		m_pDialog.setCancelable(true);

		// 显示对话框
		m_pDialog.show();

		return m_pDialog;
	}


	public void setTextAndImage(int textId, int imageId)
	{
		((TextView) findViewById(R.id.tv_listen)).setText(textId);
		findViewById(R.id.iv_listen).setBackgroundResource(imageId);
	}

	//设置手机号和密码
	public void setText(String phoneNumText, String pwdText)
	{
		((TextView) findViewById(R.id.tv_phonenumber)).setText(phoneNumText);
		((TextView) findViewById(R.id.tv_password)).setText(pwdText);
	}


	/**
	 * Title and message come from the presenter by order type and result code; the dialog cannot
	 * be cancelled with back, so only OK closes it.
	 */
	public void showSendResWindow(int orderType, int resultCode)
	{
		String orderTitle = mPresenter.getOrderTextByType(orderType);
		String msgText = mPresenter.getMsgTextByResult(resultCode);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msgText)
				.setCancelable(false)
				.setTitle(orderTitle)
				.setNegativeButton(getString(R.string.SOFTKEY_OK),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
