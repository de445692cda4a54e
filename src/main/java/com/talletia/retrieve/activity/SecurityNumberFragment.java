package com.talletia.retrieve.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.ISecurityNumberModifyView;
import com.talletia.retrieve.presenter.SecurityNumberModifyPresenter;
import com.talletia.retrieve.utils.ToastHelper;

/**
 * Edits the security number and the owner name, with the contact picker and the Save and Cancel of
 * the action bar.
 */
public class SecurityNumberFragment extends Fragment implements ISecurityNumberModifyView
{
	private static final int PICK_CONTACT_NUMBER = 0;
	private EditText etSecurityNumber;
	private EditText etHostName;
	private TextView tvSecuritySMS;
	private SecurityNumberModifyPresenter mPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.security_number_modify, container, false);
		etSecurityNumber = (EditText) view.findViewById(R.id.et_securityNumber);
		etHostName = (EditText) view.findViewById(R.id.et_security_contact_name);
		tvSecuritySMS = (TextView) view.findViewById(R.id.tv_security_sms_content);
		view.findViewById(R.id.ib_contact).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPresenter.handleChooseContactBtnClick();
			}
		});

		mPresenter = new SecurityNumberModifyPresenter();
		mPresenter.setContext(getActivity());
		mPresenter.setView(this);

		View actionBarView = inflater.inflate(R.layout.edit_setting_actionbar, null);
		actionBarView.findViewById(R.id.action_save).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPresenter.handleSaveBtnClick(etSecurityNumber.getText().toString(),
						etHostName.getText().toString());
			}
		});
		actionBarView.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPresenter.mController.navigateToExistActivity(getActivity(),
						RetrieveMasterControlActivity.class, null);
				finish();
			}
		});
		getActivity().getActionBar().setCustomView(actionBarView);

		mPresenter.init();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_CONTACT_NUMBER)
		{
			mPresenter.handlePickContactNumClick(data);
		}
	}

	@Override
	public void toastShow(String msg)
	{
		ToastHelper.toastShow(getActivity(), msg);
	}

	@Override
	public void setText(String text)
	{
		etSecurityNumber.setText(text);
	}

	/**
	 * The presenter hands over the stored owner name, then the number.
	 */
	@Override
	public void setText(String hostName, String number)
	{
		etHostName.setText(hostName);
		etSecurityNumber.setText(number);
	}

	@Override
	public void showAlertDialog(String[] option, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setItems(option, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				mPresenter.handleAlertDialogClick(which);
			}
		});
		builder.show();
	}

	@Override
	public void showContactChooser()
	{
		Intent chooseIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(chooseIntent, PICK_CONTACT_NUMBER);
	}

	/**
	 * The name field gets the text size of the SMS text beside it, as on the setup screen.
	 */
	@Override
	public void setEditTextSize()
	{
		float scale = getResources().getDisplayMetrics().scaledDensity;
		etHostName.setTextSize(tvSecuritySMS.getTextSize() / scale + 0.5f);
	}

	@Override
	public void finish()
	{
		getActivity().finish();
	}
}
