/*
 * Drives a guide screen that has a listen toggle and a next step. init adds the view through the
 * controller's addPendingActivity; RetrieveActiveCompletePresenter later calls
 * closePendingActivity when setup finishes. handleListenClick flips listenFlag and starts or stops
 * the preview of an InstructionOperator created on first use, swapping the button text and icon.
 * handleNextPressed stops the preview before moving on.
 */
package com.talletia.retrieve.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talletia.retrieve.R;
import com.talletia.retrieve.activity.RetrieveActiveCompleteActivity;
import com.talletia.retrieve.iview.IRemoteActiveBusinessView;
import com.talletia.retrieve.service.InstructionOperator;
import com.talletia.retrieve.utils.RetrieveConstant;

public class InstructGuideViewPresenter extends Presenter<IRemoteActiveBusinessView> {
    private InstructionOperator mInstrOper;
    
    public boolean listenFlag = false;
    
    @Override
    public void init() {
        mController.addPendingActivity(mView);
    }
    
    /**
     * Returns true only when the extras hold SECURITY_PARAMTYPE equal to SECURITY_NUMBER; missing
     * extras or a missing type give false.
     */
    public boolean setBtnVisiblity() {
        Intent mIntent = ((Activity)mContext).getIntent();
        Bundle mBundle = mIntent.getExtras();
        boolean visible = false;
        
        if (mBundle == null) {
            visible = false;
        } else {
            String paramType = mBundle.getString(RetrieveConstant.SECURITY_PARAMTYPE); 
            visible = (paramType != null && paramType.equals(RetrieveConstant.SECURITY_NUMBER));
        }
        
        return visible;
    }
    
    public void handleListenClick() {
        listenFlag = !listenFlag;
        if (mInstrOper == null) {
            mInstrOper = new InstructionOperator(mContext);
        }
        
        if (listenFlag)
        {
            mInstrOper.preListen(true);
            mView.setTextAndImage(R.string.Stop_listen, R.drawable.stop);
        }
        else
        {
            mInstrOper.preListen(false);
            mView.setTextAndImage(R.string.Listen, R.drawable.listen);
        }
    }
    
    /**
     * Does nothing until the operator exists; unlike the click path, it leaves the button text and
     * icon unchanged.
     */
    public void stopPreListen() {
        if (mInstrOper != null)
        {
            mInstrOper.preListen(false);
            listenFlag = false;
        }
    }
    
    public void handleNextPressed() {
        stopPreListen();
        mController.navigateTo(mContext, RetrieveActiveCompleteActivity.class);
    }
}
