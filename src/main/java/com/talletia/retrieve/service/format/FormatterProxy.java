package com.talletia.retrieve.service.format;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talletia.retrieve.utils.LogHelper;

public class FormatterProxy
{
    private static FormatterProxy mFormatterProxy = null;
    private Context mContext = null;
    private boolean mIsAvailableVirtual = true;
    private boolean mIsAvailableExternal = true;
    private int mResultVirtual = 0;
    private int mResultExternal = 0;

    private FormatterProxy(Context context)
    {
        mContext = context;
        regReceiver();
    }

    @Override
    protected void finalize() throws Throwable
    {
        unregReceiver();
        super.finalize();
    }

    public static FormatterProxy getInstance(Context context)
    {
        if (null == mFormatterProxy)
        {
            mFormatterProxy = new FormatterProxy(context.getApplicationContext());
        }
        return mFormatterProxy;
    }

    public void format()
    {
        if (mIsAvailableVirtual && mIsAvailableExternal)
        {
            new Formatter(mContext, IFormatter.TYPE_VIRTUAL_STORAGE);
            mIsAvailableVirtual = false;
        }
        else
        {
            LogHelper.i("Try again later");
        }
    }

    private class FormatCompleteReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int type = intent.getIntExtra(IFormatter.TYPE, IFormatter.TYPE_OTHER);
            switch (type)
            {
            case IFormatter.TYPE_EXTERNAL_STORAGE:
                mIsAvailableExternal = true;
                mResultExternal = intent.getIntExtra(IFormatter.RESULT,
                        IFormatter.FAIL);
                sendBroadcast((mResultVirtual == IFormatter.SUCCESS)
                        && (mResultExternal == IFormatter.SUCCESS) ? IFormatter.SUCCESS
                        : IFormatter.FAIL);
                break;
            case IFormatter.TYPE_VIRTUAL_STORAGE:
                mIsAvailableVirtual = true;
                mResultVirtual = intent.getIntExtra(IFormatter.RESULT,
                        IFormatter.FAIL);
                // Virtual storage is done; go on with the external one
                new Formatter(mContext, IFormatter.TYPE_EXTERNAL_STORAGE);
                mIsAvailableExternal = false;
                break;
            default:
            }
        }

        private void sendBroadcast(int result)
        {
            LogHelper.i("formatting SD is "
                    + ((result == IFormatter.SUCCESS) ? "succes" : "fail"));
            Intent intent = new Intent(
                    IFormatter.ALL_FORMAT_COMPLETE_ACTION);
            intent.putExtra(IFormatter.RESULT, result);
            mContext.sendBroadcast(intent);
        }
    }

    private FormatCompleteReceiver mReceiver = null;

    private void regReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IFormatter.FORMAT_COMPLETE_ACTION);
        mReceiver = new FormatCompleteReceiver();
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    private void unregReceiver()
    {
        mContext.unregisterReceiver(mReceiver);
    }
}
