/*
 * Finishes the anti-theft setup. init shows the stored security number, password and host name,
 * and sendSmsCommand opens a message to the security number. handleFinishCommand stores the SIM
 * identity, enables the feature and moves to the master control screen. The IMSI values come from
 * SiminfoFactory in dual-SIM mode and from PhoneInfo otherwise.
 */
package com.talletia.retrieve.presenter;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.RetrieveMasterControlActivity;
import com.talletia.retrieve.iview.IRetrieveActiveCompleteView;
import com.talletia.retrieve.service.siminfo.SiminfoFactory;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.PhoneInfo;

public class RetrieveActiveCompletePresenter extends
        Presenter<IRetrieveActiveCompleteView> {
    @Override
    public void init() {
        showSettingInfo();
    }

    public void sendSmsCommand() {
        // Opens a message to the security number with BackupCommandContent filled in; the sending
        // is left to the messaging app.
        String urlString = "smsto:" + mController.getSecurityNum(mContext);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
        intent.putExtra("sms_body",
                mContext.getString(R.string.BackupCommandContent));
        mContext.startActivity(intent);
    }

    /**
     * store the IMSI of the current sim card(s) in the config
     */
    private void setConfigFile() {
        // Dual mode stores each slot's IMSI separately and passes null for a missing slot. Single
        // mode stores only the subscriber ID through setIMSI and never calls setIMSIDouble.
        if (SiminfoFactory.getInstance(mContext) != null
                && SiminfoFactory.getInstance(mContext).isDualSimCardMode()) {
            // Called before simCardImsi1 and simCardImsi2 are read from the same instance on the
            // next lines.
            SiminfoFactory.getInstance(mContext).getImsiforDualSimcard(mContext);
            String simCardImsi1 = SiminfoFactory.getInstance(mContext).simCardImsi1;
            String simCardImsi2 = SiminfoFactory.getInstance(mContext).simCardImsi2;
            LogHelper.i("config dualcard,simCardImsi1=" + simCardImsi1
                    + ",simCardImsi2=" + simCardImsi2);
            if (simCardImsi1 != null) {
                mController.setIMSI(mContext, simCardImsi1);
            } else {
                mController.setIMSI(mContext, null);
            }
            if (simCardImsi2 != null) {
                mController.setIMSIDouble(mContext, simCardImsi2);
            } else {
                mController.setIMSIDouble(mContext, null);
            }
        } else {
            String simCardSingle = new PhoneInfo(mContext).getSubscriberId();
            LogHelper.i("config single card,simCardSingle=" + simCardSingle);
            mController.setIMSI(mContext, simCardSingle);
        }
    }

    public void handleFinishCommand() {
        // Cancels the notification posted under the R.drawable.logo_remind id before the SIM data
        // is stored.
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(mContext.NOTIFICATION_SERVICE);
        notificationManager.cancel(R.drawable.logo_remind);
        setConfigFile();
        
        // Order: open master control, close the pending guide screens, set the enable flag to 1,
        // start the service, then finish this view.
        mController.navigateTo(mContext, RetrieveMasterControlActivity.class);
        mController.closePendingActivity();
        mController.setRetrieveEnableFlag(mContext, 1);
        mController.startService(mContext);
        mView.finish();
    }

    private void showSettingInfo() {
        String phoneNumber = mController.getSecurityNum(mContext);
        String shortPwd = null;
        // A failed read leaves shortPwd null, and the password line is still formatted with it.
        try {
            shortPwd = mController.getPassword(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hostname = mController.getHostName(mContext);

        String TextNumber = String.format(
                mContext.getString(R.string.security_number), phoneNumber);
        String TextPwd = String.format(
                mContext.getString(R.string.Anti_theft_password), shortPwd);
        String TextHost = String.format(
                mContext.getString(R.string.host_name_title), hostname);
        mView.setText(TextNumber, TextPwd, TextHost);
    }
}
