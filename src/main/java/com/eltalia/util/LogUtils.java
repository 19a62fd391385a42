/*
 * Logs at five Android levels, tagging each line with the calling class name and prefixing the
 * message with " ----  ".
 */
package com.eltalia.util;

import android.util.Log;

public class LogUtils {
	
	private String TAG ; 
	/**
	 * Each method checks this first; false would silence all five.
	 */
	private static boolean DEBUG = true;
	
    public LogUtils(){
            
            new AssertionError();
    }
    
    public static void i(String msg){
            if(DEBUG == true){
            // Frame 0 is this method, so frame 1 is its caller: a call from EditImageActivity
            // would be tagged "com.eltalia.ui.violation.masaike.EditImageActivity".
            String TAG= new Exception().getStackTrace()[1].getClassName();
            Log.i(TAG, " ----  "+ msg);
            }
    }
    public static void v(String msg){
        if(DEBUG == true){
            String TAG= new Exception().getStackTrace()[1].getClassName();
            Log.v(TAG, " ----  "+ msg);
            }
    }
    public static void d(String msg){
        if(DEBUG == true){
            String TAG= new Exception().getStackTrace()[1].getClassName();
            Log.d(TAG, " ----  "+ msg);
            }
    }
    public static void e(String msg){
        if(DEBUG == true){
            String TAG= new Exception().getStackTrace()[1].getClassName();
            Log.e(TAG, " ----  "+ msg);
            }
    }
    public static void w(String msg){
            if(DEBUG == true){
                String TAG= new Exception().getStackTrace()[1].getClassName();
            Log.w(TAG, " ----  "+ msg);
            new Exception().getStackTrace();
            }
    }
}
