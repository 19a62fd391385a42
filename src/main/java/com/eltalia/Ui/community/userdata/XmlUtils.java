/*
 * Reads a province, city and district XML asset with a pull parser into three nested lists that
 * share indexes. Province names go into the first list. The city names of province i go into entry
 * i of the second list, and the district names of city j of that province go into entry i, j of
 * the third list. The getters return data only after xmlParser has run, and running it again
 * appends to the same lists.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlUtils {

    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private Context context;

    public XmlUtils(Context context) {
        this.context = context;
    }

    /**
     * 解析xml文件
     */
    public void xmlParser(String city) throws IOException, XmlPullParserException{
        // The stream is opened before the try, so the finally block only closes a stream that did
        // open.
        InputStream open = context.getAssets().open(city);
        try {
        XmlPullParserFactory instance = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = instance.newPullParser();
        xmlPullParser.setInput(new InputStreamReader(open));

        int eventType = xmlPullParser.getEventType();
        // These lists are created at each province or city start tag and stored at its end tag.
        // This relies on nesting: city inside province, district inside city.
        ArrayList<String> shi = null;
        ArrayList<ArrayList<String>> districtLists = null;
        ArrayList<String> districts = null;
        while (eventType != XmlPullParser.END_DOCUMENT){

            // getName is null for text events, so comparisons start from the literal.
            String name = xmlPullParser.getName();
            switch (eventType){
                case XmlPullParser.START_TAG :
                    if("province".equals(name)){
                        // A missing name attribute makes getAttributeValue return null, and null
                        // is added.
                        options1Items.add(xmlPullParser.getAttributeValue(null, "name"));
                        shi = new ArrayList<>();
                        districtLists = new ArrayList<>();
                    }else if ("city".equals(name)){
                        districts = new ArrayList<>();
                        shi.add(xmlPullParser.getAttributeValue(null, "name"));
                    }else if ("district".equals(name)){
                        districts.add(xmlPullParser.getAttributeValue(null, "name"));
                    }
                    break;
                case XmlPullParser.END_TAG :
                    if("province".equals(name)){
                        options2Items.add(shi);
                        options3Items.add(districtLists);
                    }else if ("city".equals(name)){
                        // A province with city A (districts x, y) and city B (district z) yields
                        // [A, B] in the second list and [[x, y], [z]] in the third.
                        districtLists.add(districts);
                    }


                    break;
                default: break;

            }
            eventType = xmlPullParser.next();

        }
        } finally {
            open.close();
        }


    }

    /**
     * The getters return the live lists, not copies.
     */
    public ArrayList<String> getList1(){

        return options1Items;
    }

    public ArrayList<ArrayList<String>> getList2(){

        return options2Items;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getList3(){

        return options3Items;
    }

}
