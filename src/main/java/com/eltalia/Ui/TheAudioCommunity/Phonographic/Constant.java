/*
 * Holds string constants: a gesture-password key and relative folder paths, where RECORD_PATH
 * joins ROOT_PATH and the record folder name.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

public class Constant {
    public static final String GESTURE_PASSWORD = "GesturePassword";

    /** 文件路径设置 */
    public static class FilePath {
        //文件根路径
        public static final String ROOT_PATH = "wxr/";


        /** 录音保存文件夹 */
        public static final String RECORD_DIR = "record/";
        /** 录音导出存放文件夹 */
        public static final String RECORD_PATH = ROOT_PATH + "record/";
    }
}
