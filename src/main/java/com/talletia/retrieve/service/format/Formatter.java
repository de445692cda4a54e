package com.talletia.retrieve.service.format;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.storage.IMountService;
import android.os.storage.StorageEventListener;
import android.os.storage.StorageManager;

import com.talletia.retrieve.service.storage.StorageFactory;
import com.talletia.retrieve.utils.LogHelper;

public class Formatter
{
    private Context mContext = null;
    private int mType = IFormatter.TYPE_OTHER;
    private StorageManager mStorageManager = null;
    private StorageEventListener mStorageListener = new StorageEventListener()
    {
        @Override
        public void onStorageStateChanged(String path, String oldState,
                String newState)
        {
            LogHelper.i("Received storage state changed notification that "
                    + path + " changed state from " + oldState + " to "
                    + newState);
            updateProgressState();
        }
    };

    public Formatter(Context context, int type)
    {
        mContext = context;
        mType = type;
        mStorageManager = (StorageManager) mContext
                .getSystemService(Context.STORAGE_SERVICE);
        mStorageManager.registerListener(mStorageListener);
        updateProgressState();
    }

    private IMountService getMountService()
    {
        IMountService mMountService = null;
        if (mMountService == null)
        {
            IBinder service = ServiceManager.getService("mount");
            if (service != null)
            {
                mMountService = IMountService.Stub.asInterface(service);
            }
            else
            {
                LogHelper.i("Can't get mount service");
            }
        }

        return mMountService;
    }

    private void updateProgressState()
    {
        String status = null;
        String path = null;
        if (StorageFactory.getInstance(mContext) == null)
        {
            LogHelper.i("this platform is not support");
            cancleListenerAndFeedback(IFormatter.FAIL);
        }
        else
        {
            switch (mType)
            {
            case IFormatter.TYPE_EXTERNAL_STORAGE:
                status = StorageFactory.getInstance(mContext)
                        .getExternalStorageState();
                path = StorageFactory.getInstance(mContext)
                        .getExternalStorageDirectory();
                LogHelper.i("TYPE_EXTERNAL_STORAGE Format status is:" + status
                        + ",format type is:" + mType + "format path is:" + path);
                break;
            case IFormatter.TYPE_VIRTUAL_STORAGE:
                status = StorageFactory.getInstance(mContext)
                        .getVirtualStorageState();
                path = StorageFactory.getInstance(mContext)
                        .getVirtualStorageDirectory();
                LogHelper.i("TYPE_VIRTUAL_STORAGE Format status is:" + status
                        + ",format type is:" + mType + "format path is:" + path);
                break;
            default:
            }
            if (path == null)
            {
                LogHelper.i("path is null,status is " + status);
                if (mType == IFormatter.TYPE_EXTERNAL_STORAGE)
                {
                    cancleListenerAndFeedback(IFormatter.FAIL);
                }
                else
                {
                    cancleListenerAndFeedback(IFormatter.FAIL);
                }
                return;
            }

            LogHelper.i("Format status is:" + status + ",format type is:"
                    + mType + "(1 is virtual),format path is:" + path);
            if (Environment.MEDIA_MOUNTED.equals(status)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status))
            {
                LogHelper.i("unmountVolume path is:" + path);
                unmountVolume(path);

            }
            else if (Environment.MEDIA_NOFS.equals(status)
                    || Environment.MEDIA_UNMOUNTED.equals(status)
                    || Environment.MEDIA_UNMOUNTABLE.equals(status))
            {
                final String storagePath = path;
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        LogHelper.i("formatVolume storagePath is:"
                                + storagePath);
                        formatVolume(storagePath);
                    }
                }.start();
            }
            else if (Environment.MEDIA_REMOVED.equals(status)
                    || Environment.MEDIA_BAD_REMOVAL.equals(status))
            {
                cancleListenerAndFeedback(IFormatter.SUCCESS);
            }
            else if (Environment.MEDIA_SHARED.equals(status))
            {
                cancleListenerAndFeedback(IFormatter.FAIL);
            }
        }
    }

    private void unmountVolume(String path)
    {
        try
        {
            getMountService().unmountVolume(path, true, true);
            LogHelper.i("unmount finish, path = " + path);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogHelper.e("Failed talking with mount service");
            cancleListenerAndFeedback(IFormatter.FAIL);
        }
    }

    private void formatVolume(String path)
    {
        try
        {
            LogHelper.e("formatVolume enter");
            IMountService mountService = getMountService();
            int res = mountService.formatVolume(path);
            LogHelper.e("formatVolume finish, res = " + res);
            mStorageManager.unregisterListener(mStorageListener);
            LogHelper.e("formatVolume unregisterListener");
            if (res == 0)
            {
                sendBroadcast(IFormatter.SUCCESS);
            }
            else
            {
                sendBroadcast(IFormatter.FAIL);
            }
            LogHelper.e("formatVolume sendBroadcast");
            try
            {
                int mountRes = mountService.mountVolume(path);
                LogHelper.i("mount finish, mountRes = " + mountRes + "path =" + path);
            }
            catch (Exception e)
            {
                // the result is sent already; a failed remount doesn't change it
                LogHelper.e("mountVolume exception");
            }
        }
        catch (Exception e)
        {
            LogHelper.e("formatVolume exception");
            LogHelper.e(e.getMessage());
            cancleListenerAndFeedback(IFormatter.FAIL);
        }

    }

    private void cancleListenerAndFeedback(int result)
    {
        mStorageManager.unregisterListener(mStorageListener);
        sendBroadcast(result);
    }

    private void sendBroadcast(int result)
    {
        LogHelper.i((mType == IFormatter.TYPE_VIRTUAL_STORAGE ? "fomatting Virtual"
                : "fomatting External")
                + " is " + (result == IFormatter.SUCCESS ? "succes" : "fail"));

        Intent intent = new Intent(
                IFormatter.FORMAT_COMPLETE_ACTION);
        intent.putExtra(IFormatter.TYPE, mType);
        intent.putExtra(IFormatter.RESULT, result);

        mContext.sendBroadcast(intent);
    }



}
