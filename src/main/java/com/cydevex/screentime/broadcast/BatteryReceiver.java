/*
 * Receiver for battery changes: each intent's level and scale become a percentage string and its
 * plug state a charging flag. Both are kept for the getters and, when a TextView was given, the
 * percentage is shown in it.
 */
package com.cydevex.screentime.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

/**
 * 电量变化广播接收器
 */
public class BatteryReceiver extends BroadcastReceiver {
    private String per;
    private TextView pow;
    private boolean charge;

    public BatteryReceiver(TextView pow) {
        super();
        this.pow = pow;
    }

    public BatteryReceiver() {
        super();
    }

    public String getPer() {
        return per;
    }

    public boolean isCharge() {
        return charge;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 获得当前电量
        int level = intent.getExtras().getInt("level");
        // 获得手机总电量
        int scale = intent.getExtras().getInt("scale");
        int statusPlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        //目前外部供电状态，为0说明是电池供电
        if (statusPlug != 0) {
            charge = true;
        }else{
            charge = false;
        }
        // Integer division truncates: level 45 of scale 50 gives 90%, and level 1 of scale 3 gives
        // 33%.
        per = (level * 100) / scale + "%";
        if(pow!=null){
            pow.setText(per);
        }
    }
}
