/*
 * Holds one traffic accident record: its place, status, up to three parties with their names,
 * phones and insurers, two responsibility fields and a list of images.
 */
package com.eltalia.logic.bean.quickhandle;

import java.io.Serializable;
import java.util.List;

public class Accident implements Serializable{
    
    public String AC_ID;    //主键[id]=

    public String AC_ClientName;    //上报程序标识，表明是谁上传的记录[acClientname]=

    public String AC_Ditrict;    //事故发生所属区域[acDitrict]=

    public String AC_lat;    //纬度[acLat]=

    public String AC_lng;    //经度[acLng]=

    /**
     * The number of cars is kept as text, as are the latitude and longitude above.
     */
    public String AC_CarNum;    //事故车辆数[acCarnum]=

    public String AC_Status; // 处理过程


    public String PersonName1;    //甲姓名[personname1]=

    public String PersonName2;// 乙姓名[personname2]=

    public String PersionInsurer; // 甲保险公司

    public String PersionInsurer2; // 乙保险公司

    public String PersionInsurer3; // 丙保险公司

    public String PersonName3;// 丙姓名[personname3]=

    public String PersonMobile1;    //甲手机[personmobile1]=

    public String PersonMobile2;    //乙手机[personmobile2]=

    public String PersonMobile3;    //丙手机[personmobile3]=

    /**
     * This is the only card field; parties one and three have none.
     */
    public String PersonCard2;

    public String AC_Responsibility1;//甲责任

    public String AC_Responsibility2;//乙责任

    public String regTime;

    /**
     * Each entry is an ImageBean, which is Serializable, so the record can be serialized along
     * with its images.
     */
    public List<ImageBean> AcInfoImageList;


    @Override
    public String toString() {
        // Prints the id, the reporting client, the district, the position, the car count and party
        // one's name, phone and insurer; nulls print as "null". It leaves out the status, parties
        // two and three, the responsibilities and the images.
        return "AcUploaderInfoTemp[ " +
                "主键[id] = " +
                AC_ID +
                " 上报程序标识，表明是谁上传的记录[acClientname] = " +
                AC_ClientName +
                " 事故发生所属区域[acDitrict] = " +
                AC_Ditrict +
                " 纬度[acLat] = " +
                AC_lat +
                " 经度[acLng] = " +
                AC_lng +
                " 事故车辆数[acCarnum] = " +
                AC_CarNum +
                " 甲姓名[personname1] = " +
                PersonName1 +
                " 甲手机[personmobile1] = " +
                PersonMobile1 +
                " 甲保险公司[persioninsurer1] = " +
                PersionInsurer +
                "]";
    }

}
