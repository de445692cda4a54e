package com.talletia.retrieve.service.siminfo;

import android.content.Context;

public enum SiminfoEnum
{
    MTK
    {
        @Override
        ISiminfoManager getSiminfo(Context context)
                throws ClassNotFoundException
        {
            return new SiminfoManagerMTK(context);
        }
    },
    Qualcom
    {
        @Override
        ISiminfoManager getSiminfo(Context context)
                throws NoSuchMethodException, ClassNotFoundException
        {
            return new SiminfoManagerQualCom(context);
        }

    },
    Marvell
    {
        @Override
        ISiminfoManager getSiminfo(Context context)
                throws ClassNotFoundException, NoSuchMethodException
        {
            return new SiminfoManagerMarvell(context);
        }

    };
    abstract ISiminfoManager getSiminfo(Context context)
            throws ClassNotFoundException, NoSuchMethodException;

}
