package com.talletia.retrieve.service.siminfo;

import android.app.PendingIntent;
import android.content.Context;

public abstract class ISiminfoManager
{

    abstract public void getImsiforDualSimcard(Context context);
    public String simCardImsi1;
    public String simCardImsi2;
    abstract public boolean isDualSimCardMode();
    public int simCardType1 = 0;
    public int simCardType2 = 1;
    abstract public boolean isPlatformPresent(Context context);
    abstract public void sendSmsNotification(String numner,String text,PendingIntent sentIntent,PendingIntent deliveryIntent,int simId);
}
