package com.talletia.retrieve.service.siminfo;

import android.content.Context;

import com.talletia.retrieve.utils.LogHelper;

public class SiminfoFactory
{
    private static ISiminfoManager mSiminfoManager = null;

    public static ISiminfoManager getInstance(Context context)
    {
        boolean isSupported = false;
        if (null == mSiminfoManager)
        {
            for (SiminfoEnum e : SiminfoEnum.values())
            {
				try
				{
					mSiminfoManager = e.getSiminfo(context);
					isSupported = true;
					break;
				}
				catch (ClassNotFoundException e1)
				{
					e1.printStackTrace();
				}
				catch (NoSuchMethodException e2)
				{
					e2.printStackTrace();
				}
            }
            if (!isSupported)
            {
                LogHelper.e("the platform does not write to StorageEnum!");
            }
        }
        return mSiminfoManager;
    }

}
