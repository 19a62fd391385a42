/*
 * Plain data holder for a detail reply: dqyhjf, an int, and listGiftJson, a list of gift entries
 * whose fields are all strings. toString prints every field and nests each gift's own toString
 * through the list.
 */
package com.eltalia.Ui.community.swz;

import java.util.List;

public class SWZXQBean {

    public int dqyhjf;
    public List<ListGiftJsonBean> listGiftJson;

    public static class ListGiftJsonBean {

        public String sfyx;
        public String ssbk;
        public String text;
        public String zpid;
        public String zpjf;
        public String zpmc;
        public String zptp;


        /**
         * Each value is wrapped in single quotes, so a null field prints as 'null'.
         */
        @Override
        public String toString() {
            return "ListGiftJsonBean{" +
                    "sfyx='" + sfyx + '\'' +
                    ", ssbk='" + ssbk + '\'' +
                    ", text='" + text + '\'' +
                    ", zpid='" + zpid + '\'' +
                    ", zpjf='" + zpjf + '\'' +
                    ", zpmc='" + zpmc + '\'' +
                    ", zptp='" + zptp + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SWZXQBean{" +
                "dqyhjf=" + dqyhjf +
                ", listGiftJson=" + listGiftJson +
                '}';
    }
}
