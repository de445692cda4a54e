package com.talletia.retrieve.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IView;
import com.talletia.retrieve.presenter.PasswordResetPresenter;

/**
 * New and affirmed password, saved or discarded from the Save and Cancel of the action bar.
 */
public class SecurityPasswordFragment extends Fragment implements IView
{
	private PasswordResetPresenter mPresenter;
	private EditText newPasswordContent;
	private EditText affirmPasswordContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.password_reset_view, container, false);
		newPasswordContent = (EditText) view.findViewById(R.id.Edit_newPassword);
		affirmPasswordContent = (EditText) view.findViewById(R.id.Edit_affirmPassword);

		mPresenter = new PasswordResetPresenter();
		mPresenter.setContext(getActivity());
		mPresenter.setView(this);

		View actionBarView = inflater.inflate(R.layout.edit_setting_actionbar, null);
		actionBarView.findViewById(R.id.action_save).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String newPassword = newPasswordContent.getText().toString();
				if (!mPresenter.isPasswordEmpty(newPassword))
				{
					mPresenter.resetPassword(newPassword, affirmPasswordContent.getText().toString());
				}
			}
		});
		actionBarView.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPresenter.cancelButtonHandle();
			}
		});
		getActivity().getActionBar().setCustomView(actionBarView);
		return view;
	}

	@Override
	public void finish()
	{
		getActivity().finish();
	}
}
