/*
 * Hosts a SecurityNumberFragment inside the main_frame container under an action bar that shows
 * only its custom view.
 */
package com.talletia.retrieve.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IView;

public class SecurityNumberModifyActivity extends Activity implements IView {
	
	private SecurityNumberFragment mEditFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_frame_layout);
		// The mask covers home, title, home-as-up and custom, but only custom is set, so the other
		// three are turned off.
		ActionBar actionBar = this.getActionBar();
		//设置ActionBar中的ui显示内容
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_CUSTOM);
		mEditFragment = new SecurityNumberFragment();
        // This runs on every onCreate, including re-creation, and replace swaps out any fragment
        // already in main_frame for the new one.
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        //添加fragement
        fragmentTransaction.replace(R.id.main_frame, mEditFragment);
        fragmentTransaction.show(mEditFragment);
        fragmentTransaction.commit();
	}
}
