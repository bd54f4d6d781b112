/*
 * Static helpers that read the device language and relaunch the app in three ways, each built on
 * KCLFApplication.context.
 */
package com.kc.intelpaint.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.LocaleList;
import android.os.Process;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.login.FirstActivity;

import java.util.Locale;

//app相关信息
public class AppUtils {

    /**
     * 获取当前手机系统语言。
     *
     * @return 返回当前系统语言代码
     */
    public static String getLocalLanguage() {
        // From API 24 the first entry of the user's locale list is used; older systems offer only
        // the single default locale.
        Locale locale = Build.VERSION.SDK_INT >= 24 ? LocaleList.getDefault().get(0) : Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * 自动重启程序
     */
    public static void restartApp() {
        Intent intent = new Intent(KCLFApplication.context, FirstActivity.class);
        // NEW_TASK allows starting from a context outside an activity, and CLEAR_TASK clears the
        // current task so FirstActivity becomes its root before the process is killed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        KCLFApplication.context.startActivity(intent);
        //杀死该应用进程
        Process.killProcess(Process.myPid());
    }
    public static void restartApp2() {
        Intent i = KCLFApplication.context.getPackageManager().getLaunchIntentForPackage(KCLFApplication.context.getPackageName());
        // Unlike the other two, this does not kill the process; CLEAR_TOP finishes any activities
        // above the launcher activity if it is already in the task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        KCLFApplication.context.startActivity(i);
    }
    public static void restartApp3() {
        Intent i = KCLFApplication.context.getPackageManager().getLaunchIntentForPackage(KCLFApplication.context.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(KCLFApplication.context.getApplicationContext(), 0, i, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager)KCLFApplication.context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_ONE_SHOT lets the pending intent fire once, and RTC does not wake a sleeping
        // device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent); // 500毫秒后重启应用

        //杀死该应用进程
        Process.killProcess(Process.myPid());
    }
}
