/*
 * Main settings screen that forwards clicks on its items and help button to
 * RetrieveMasterControlPresenter, passing RetrieveConstant keys where one presenter method serves
 * two items. An options menu item calls activeButtonClick. A managed dialog with id DIALOG_DISABLE
 * asks before disableRetrieve is called, and every resume asks the presenter to clear pending
 * views.
 */
package com.talletia.retrieve.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IView;
import com.talletia.retrieve.presenter.RetrieveMasterControlPresenter;
import com.talletia.retrieve.utils.RetrieveConstant;

public class RetrieveMasterControlActivity extends Activity implements IView {
	private RetrieveMasterControlPresenter mPresenter;
	private Context mContext;
	/**
	 * Id for the managed-dialog API: onCreateDialog builds the dialog for it and dismissDialog
	 * closes it.
	 */
	final int DIALOG_DISABLE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_master_control);
		getActionBar().setDisplayShowHomeEnabled(false);
		mPresenter = new RetrieveMasterControlPresenter();
		mContext = this;
		mPresenter.setContext(mContext);
		mPresenter.setView(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.option_close, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Falls through to default, which only breaks, so the result is the same as with a break
		// here.
		case R.id.soft_close:
			mPresenter.activeButtonClick();
		default:
			break;
		}
		// The super result is returned even when the close item was handled.
		return super.onOptionsItemSelected(item);
	}

	public void clickController(View view) {
		switch (view.getId()) {
		case R.id.tv_instruct:
			mPresenter.instructPresentClick();
			break;
		case R.id.tv_instructBackup:
			mPresenter.instructBackupClick();
			break;
		case R.id.tv_modifyPassword:
			// modifyClick serves both the password item and the security-number item; the constant
			// tells them apart.
			mPresenter.modifyClick(RetrieveConstant.SECURITY_PASSWORD);
			break;
		case R.id.tv_passwordBackup:
			mPresenter.passwordBackupClick(RetrieveConstant.BACKUP_PASSWROD);
			break;
		case R.id.tv_modifySecuritynum:
			mPresenter.modifyClick(RetrieveConstant.SECURITY_NUMBER);
			break;
		case R.id.btn_retrieveHelp:
			mPresenter.remoteControlClick();
			break;
		default:
			break;
		}
	}

	private Dialog buildDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.SOFTKEY_Close);
		builder.setMessage(R.string.Disable_alert);
		// Not cancelable, so the back key leaves it open and only the two buttons close it.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.SOFTKEY_Close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mPresenter.disableRetrieve();
			}
		});
		builder.setNegativeButton(R.string.Discard_label, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				dismissDialog(DIALOG_DISABLE);
			}
		});
		return builder.create();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_DISABLE:
			dialog = buildDialog(mContext);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, on every return to this screen.
		mPresenter.clearPendingView();
		super.onResume();
	}
}
