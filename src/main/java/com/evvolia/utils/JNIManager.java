/*
 * Passes calls from Java into the app's message loop and declares the native methods on the other
 * side of the bridge. Each send overload packs its arguments into a Bundle and posts a Message to
 * AppActivity.Instance.sendHandler, with the command code s as its what field. Each value is keyed
 * by a type prefix from AppActivity plus its position among the values of that type. The handler
 * that unpacks them must read the same keys, so these positions and types are the contract with
 * it. Every method reads AppActivity.Instance, which must be set before any call, and the helpers
 * at the end report the app name, version, language and network country.
 */
package com.evvolia.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evvolia.plugins.R;

import java.util.Locale;
import java.util.Objects;

import org.cocos2dx.cpp.AppActivity;

public class JNIManager {
	public static void send (int s) {
		// Only the code is posted, with no Bundle, so the handler gets no arguments.
		AppActivity.Instance.sendHandler.sendEmptyMessage(s);
	}

	public static void send (int s, int nArg1)  {
		Bundle bundle = new Bundle();
		// The key is INT_PREFIX followed by "0"; a second int, as in the four-argument overload,
		// uses "1".
		bundle.putInt(AppActivity.Instance.INT_PREFIX+0,nArg1);

		Message msg = new Message();
		msg.setData(bundle);
		msg.what = s;
		AppActivity.Instance.sendHandler.sendMessage(msg);
	}
	
	public static void send (int s, String str) {
		Bundle bundle = new Bundle();
		bundle.putString(AppActivity.Instance.STR_PREFIX+0, str);

		Message msg = new Message();
		msg.setData(bundle);
		msg.what = s;
		AppActivity.Instance.sendHandler.sendMessage(msg);
	}
	
	public static void send (int s, String str, int n1) {
		Bundle bundle = new Bundle();
		bundle.putString(AppActivity.Instance.STR_PREFIX+0, str);
		bundle.putInt(AppActivity.Instance.INT_PREFIX+0,n1);
		

		Message msg = new Message();
		msg.setData(bundle);
		msg.what = s;
		AppActivity.Instance.sendHandler.sendMessage(msg);
	}
	public static void send (int s, String str, int n1, int n2) {
		Bundle bundle = new Bundle();
		bundle.putString(AppActivity.Instance.STR_PREFIX+0, str);
		bundle.putInt(AppActivity.Instance.INT_PREFIX+0,n1);
		bundle.putInt(AppActivity.Instance.INT_PREFIX+1,n2);
		

		Message msg = new Message();
		msg.setData(bundle);
		msg.what = s;
		AppActivity.Instance.sendHandler.sendMessage(msg);
	}

	/**
	 * The three strings go under STR_PREFIX with indices 0, 1 and 2, in argument order.
	 */
	public static void send (int s,String str1,String str2,String str3) {
		Bundle bundle = new Bundle();
		bundle.putString(AppActivity.Instance.STR_PREFIX+0, str1);
		bundle.putString(AppActivity.Instance.STR_PREFIX+1,str2);
		bundle.putString(AppActivity.Instance.STR_PREFIX+2,str3);
		
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = s;
		AppActivity.Instance.sendHandler.sendMessage(msg);
	}
	public static void send (int s,byte[] bb) {
		Bundle bundle = new Bundle();
		bundle.putByteArray(AppActivity.Instance.BYTEARRAY_PREFIX+0,bb);
		
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = s;
		AppActivity.Instance.sendHandler.sendMessage(msg);
	}

	/**
	 * The int and the array both use index 0, because each type has its own prefix.
	 */
	public static void send (int s, int n, byte[] bb) {
		// bb must be non-null, since its length is read for the log before the Bundle is built.
		Log.d("AppActivity", "byte array : "+bb.length);
		Bundle bundle = new Bundle();
		bundle.putInt(AppActivity.Instance.INT_PREFIX+0,n);
		bundle.putByteArray(AppActivity.Instance.BYTEARRAY_PREFIX+0,bb);
		
		Message msg = new Message();
		msg.setData(bundle);
		msg.what = s;
		AppActivity.Instance.sendHandler.sendMessage(msg);
	}
	
	// Implemented in the native game library.
	public static native void receive(int s);
	public static native void receiveInt(int s,int n);
	public static native void receiveChar(int s,String st);
	public static native void receiveByte(int s,byte[] st);
	
	public static native void gameStart (boolean bHost,byte[] buffer,byte[] pic);
	public static native int getNetworkVersion();
	public static native int getMode();
	public static native int getWinCount();
	public static native int getMapLevel();
	public static native int getLoseCount();
	public static native String getStr(String strID);
	
	public static native void callbackAchievement (String strName);
	
	public static String getAppName()
	{
		return AppActivity.Instance.getString(R.string.app_name);
	}
	public static String getVersionName()
	{
		String workS = "";
		// A NameNotFoundException is printed and leaves workS empty.
		try { workS = AppActivity.getContext().getPackageManager().getPackageInfo(AppActivity.getContext().getPackageName(), 0).versionName; } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); workS = ""; }
		// A missing package or a missing or empty versionName falls back to "1.0.0", so callers
		// never get an empty string.
		if (workS == null || workS.equals("")) workS = "1.0.0";
		return workS;
	}
	public static String getLanguage()
	{
        // Only the language code is kept, so en_US gives "en"; for Chinese the full locale string
        // is returned instead, so zh_TW gives "zh_TW" and zh_CN gives "zh_CN".
        String lang = Locale.getDefault().getLanguage(); 
        if( lang.equals("zh")) 
        	lang = Locale.getDefault().toString(); 
        return lang;
	}
	public static String getNational()
    {
		// Returns the ISO country code of the current mobile network as TelephonyManager reports
		// it, not the country of the device locale.
		TelephonyManager tmng = (TelephonyManager) AppActivity.getContext().getSystemService(AppActivity.TELEPHONY_SERVICE);  
	    return tmng.getNetworkCountryIso();
    }
	
	
}
