/*
 * Hosts SecurityPasswordFragment in the main_frame container of a frame layout and has no logic of
 * its own.
 */
package com.talletia.retrieve.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IView;

public class PasswordResetActivity extends Activity implements IView
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_frame_layout);

		getActionBar().setDisplayShowHomeEnabled(false);

		// Only flags in the mask change: the custom view is turned on, while the title, home icon
		// and up arrow are turned off.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_HOME_AS_UP);

		SecurityPasswordFragment mEditFragment = new SecurityPasswordFragment();

		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// replace removes any fragment already in main_frame before adding the new one.
		fragmentTransaction.replace(R.id.main_frame, mEditFragment);
		fragmentTransaction.show(mEditFragment);
		fragmentTransaction.commit();
	}

}
