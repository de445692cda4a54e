/*
 * Runs the setup step where the user enters a security number and a contact name, either typed or
 * taken from the contacts picker. The activity handles only views and clicks and passes each
 * decision to SecurityInfoSettingPresenter, which gets this activity as both its context and its
 * view. The overridden methods are ISecurityInfoSettingVIew callbacks for the presenter: they fill
 * the number field, resize the name field and attach watchers that turn the Next button on or off.
 * The button is enabled only when the presenter's checkEmptyInput accepts both fields.
 */
package com.talletia.retrieve.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.ISecurityInfoSettingVIew;
import com.talletia.retrieve.presenter.SecurityInfoSettingPresenter;
import com.talletia.retrieve.utils.ToastHelper;

public class SecurityInfoSettingActivity extends Activity implements ISecurityInfoSettingVIew{
	/**
	 * Request code for the contacts picker; onActivityResult matches on it, so it must differ from
	 * any other request code this activity uses.
	 */
	private static final int PICK_CONTACT_NUMBER = 0;
	private EditText etSecurityNumber;
	private EditText etHostName;
	private TextView tvSecuritySMS;
	private SecurityInfoSettingPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.security_info_setting);

		ActionBar actionBar = getActionBar();

		View mCustomView = getLayoutInflater().inflate(
				R.layout.security_password_title, null);
		TextView tv = (TextView) mCustomView.findViewById(R.id.tv_active_process_flag);
		tv.setText(getString(R.string.setting_guide_two));

		// The mask is only DISPLAY_SHOW_CUSTOM, so this turns on the custom view and leaves every
		// other display flag as it was.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		actionBar.setCustomView(mCustomView);

		actionBar.setDisplayShowHomeEnabled(false);

		// 获得界面上的组件

		this.etSecurityNumber = (EditText) findViewById(R.id.et_securityNumber);
		this.etHostName = (EditText) findViewById(R.id.et_security_contact_name);
		this.tvSecuritySMS=(TextView) findViewById(R.id.tv_security_sms_content);

		// The context and view are set before init(), so the presenter holds both when it starts.
		mPresenter = new SecurityInfoSettingPresenter();
		mPresenter.setContext(this);
		mPresenter.setView(this);

		mPresenter.init();

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		
		// Any result for this request, whatever its resultCode, goes to the presenter with its
		// Intent as returned.
		case PICK_CONTACT_NUMBER:
			mPresenter.handlePickContactNumClick(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Click handler that dispatches on the view id; the public void (View) signature is the form
	 * an android:onClick layout attribute needs, and any other id does nothing.
	 */
	public void clickController(View view) {
		switch (view.getId()) {
		case R.id.ib_contact:
			mPresenter.handleChooseContactBtnClick();
			break;
		case R.id.btn_next:

			// Passes the current raw text of both fields, number first and name second.
			mPresenter.handleNextBtnClick(this.etSecurityNumber.getText()
					.toString(), this.etHostName.getText().toString());
			break;
		default:
			break;
		}
	}


	/**
	 * Opens the system contact picker; its result comes back through onActivityResult under
	 * PICK_CONTACT_NUMBER.
	 */
	public void showContactChooser(){
	
		
		// 选择联系人
		Intent chooseIntent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		chooseIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(chooseIntent, PICK_CONTACT_NUMBER);

	}
	
	
	public void toastShow(String msg){
		ToastHelper.toastShow(this, msg);
		
	}


	@Override
	public void setText(String text) {
		// Writes into the number field only, not the name field.
		this.etSecurityNumber.setText(text);
		
	}
	
	/**
	 * Shows a list dialog of the given options, and a tap sends the chosen item's index to the
	 * presenter.
	 */
	public void showAlertDialog(String[] option,String title){
		AlertDialog.Builder builder = new AlertDialog.Builder(SecurityInfoSettingActivity.this);
	
		builder.setTitle(title);
		builder.setItems(option, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The 'which' argument contains the index position of the
				// selected item
				mPresenter.handleAlertDialogClick(which);
			}
		});
		builder.create();
		// show() creates the dialog itself and displays it.
		builder.show();

	}


	@Override
	public void setEditTextSize() {
		// getTextSize() returns pixels, and dividing by scaledDensity turns that into sp, the unit
		// setTextSize(float) takes. For example, 42 px at a scale of 3.0 gives 14 sp, and adding
		// 0.5 makes 14.5 sp.
		float scale = getResources().getDisplayMetrics().scaledDensity;
		this.etHostName.setTextSize(this.tvSecuritySMS.getTextSize() / scale	+0.5f);
		
		
	}
	
	@Override
	public void checkNumberEmpty(){
		
		final EditText nameContent = (EditText)this.findViewById(R.id.et_security_contact_name);
		final EditText pbContent = (EditText)this.findViewById(R.id.et_securityNumber);
		
		
		final Button btnNext = (Button)this.findViewById(R.id.btn_next);
		
        // Next starts disabled whatever the fields hold, and only the watcher below can enable it.
        setNextButtonStatus(btnNext,false);
		

		pbContent.addTextChangedListener(new TextWatcher(){

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The changed number text goes first and the name field's current text second;
				// true enables Next.
				boolean bResult=SecurityInfoSettingActivity.this.mPresenter.checkEmptyInput(s.toString(), nameContent.getText().toString());
				if(bResult)
					setNextButtonStatus(btnNext,true);					
				else
					setNextButtonStatus(btnNext,false);			
				
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			public void afterTextChanged(Editable s) {
				
				
			}	
			
		});
		
	}
	
	@Override
	public void checkHostnameEmpty(){
		
		final EditText nameContent = (EditText)this.findViewById(R.id.et_security_contact_name);
		final EditText pbContent = (EditText)this.findViewById(R.id.et_securityNumber);
		
		
		final Button btnNext = (Button)this.findViewById(R.id.btn_next);
		
		  // The starting state is disabled here as well, so whichever check method runs, the
		  // button starts off.
		  setNextButtonStatus(btnNext,false);
				
		

		nameContent.addTextChangedListener(new TextWatcher(){

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Here the changed name text goes first and the number second, the reverse of the
				// order in checkNumberEmpty.
				boolean bResult=SecurityInfoSettingActivity.this.mPresenter.checkEmptyInput(  s.toString(),pbContent.getText().toString());
				if(bResult)
					setNextButtonStatus(btnNext,true);	
				else
					setNextButtonStatus(btnNext,false);			

				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			public void afterTextChanged(Editable s) {
				
				
			}	
			
		});
		
	}
	
	
	/**
	 * 设置下一步按钮的状态
	 * @param btnNext
	 * @param bEnable
	 */
	private void setNextButtonStatus(Button btnNext,boolean bEnable){
		 // The enabled state and the look (background and text color) always change together, so a
		 // gray button is always a disabled one.
		 if(bEnable){
			 btnNext.setEnabled(true);
			 btnNext.setBackgroundResource(R.drawable.button);
			 btnNext.setTextColor(getResources().getColor(R.color.green));
		 }
		 else{
			 btnNext.setEnabled(false);
			 btnNext.setBackgroundResource(R.drawable.btn_gray);
			 btnNext.setTextColor(getResources().getColor(R.color.black));
		 }
	}
	
	
	
}
