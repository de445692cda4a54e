/*
 * Presenter for the entry screen. init adds the view to the controller's pending list, and
 * clearQuit later closes the activities on that list. Opening the feature needs a non-empty
 * subscriber ID from PhoneInfo; without one, a toast is shown and the view is refreshed.
 * checkActivation goes straight to the auth screen and finishes this view when the controller
 * reports the feature as open.
 */
package com.talletia.retrieve.presenter;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.AuthRetrieveActivity;
import com.talletia.retrieve.activity.RemoteInputActivity;
import com.talletia.retrieve.activity.SecurityPasswordActivity;
import com.talletia.retrieve.iview.IRetrieveEntryView;
import com.talletia.retrieve.utils.PhoneInfo;

public class RetrieveEntryPresenter extends Presenter<IRetrieveEntryView>
{
    @Override
    public void init()
    {
        mController.addPendingActivity(mView);
    }
	public void openFunctionClickHandler()
	{
        PhoneInfo phoneInfo = new PhoneInfo(mContext);
        String SimInfo = phoneInfo.getSubscriberId();
        // A null ID and an empty ID are both treated as no SIM, so both take the toast path.
        if (SimInfo != null && !SimInfo.isEmpty())
        {
            mController.navigateTo(mContext, SecurityPasswordActivity.class);
        }
        else
        {
            mView.showToast(mContext.getString(R.string.SIM_Null));
            mView.refreshView();
        }
	}
	public void remoteControlClickHandler()
	{
		mController.navigateTo(mContext, RemoteInputActivity.class);
	}
	public void checkActivation()
	{
		boolean isActive = mController.isOpen(mContext);
		if (isActive)
		{
			mController.navigateTo(mContext, AuthRetrieveActivity.class);
			// Finishing here closes the entry view only when the feature is already active.
			mView.finish();
		}
	}
    public void clearQuit()
    {
        mController.closePendingActivity();
    }
}
