/*
 * Holds a ranking response as plain fields: a message, an int code and one ResultEntity, which
 * carries its own entry fields plus a list of CreditsOnlistEntity items. Every class is
 * Serializable, with matching getters and setters and no checks, so a value reads back exactly as
 * it was last set. Unset String fields read as null and unset int fields read as 0, so a missing
 * number looks the same as a real zero.
 */
package com.eltalia.logic.bean.carfrends;

import java.io.Serializable;
import java.util.List;

public class CyqJifenRank implements Serializable{

    private String message;

    private ResultEntity result;

    private int code;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public ResultEntity getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    /**
     * Shares sort, trend, nickname, credits and hdpurl with CreditsOnlistEntity and adds needjf
     * and the nested list. The two types are not related by inheritance, so a change to the shared
     * fields has to be made in both by hand.
     */
    public static class ResultEntity implements Serializable {
        private int sort;
        private int trend;
        private String nickname;
        private int needjf;
        private int credits;
        private String hdpurl;

        private List<CreditsOnlistEntity> credits_onlist;

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTrend(int trend) {
            this.trend = trend;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNeedjf(int needjf) {
            this.needjf = needjf;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }

        public void setHdpurl(String hdpurl) {
            this.hdpurl = hdpurl;
        }

        /**
         * Keeps the caller's list reference itself, so later edits to that list, or to the one
         * getCredits_onlist returns, change this object.
         */
        public void setCredits_onlist(List<CreditsOnlistEntity> credits_onlist) {
            this.credits_onlist = credits_onlist;
        }

        public int getSort() {
            return sort;
        }

        public int getTrend() {
            return trend;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNeedjf() {
            return needjf;
        }

        public int getCredits() {
            return credits;
        }

        public String getHdpurl() {
            return hdpurl;
        }

        public List<CreditsOnlistEntity> getCredits_onlist() {
            return credits_onlist;
        }


        /**
         * Wraps the text fields in single quotes. A null nickname prints as nickname='null', so
         * the output alone can't tell an absent value from the literal text null.
         */
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "sort=" + sort +
                    ", trend=" + trend +
                    ", nickname='" + nickname + '\'' +
                    ", needjf=" + needjf +
                    ", credits=" + credits +
                    ", hdpurl='" + hdpurl + '\'' +
                    ", credits_onlist=" + credits_onlist +
                    '}';
        }

        /**
         * A static nested type, so it can be created on its own without any ResultEntity instance.
         */
        public  static class CreditsOnlistEntity implements Serializable {
            private int sort;
            private int trend;
            private String nickname;
            private int credits;
            private String hdpurl;

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setTrend(int trend) {
                this.trend = trend;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setCredits(int credits) {
                this.credits = credits;
            }

            public void setHdpurl(String hdpurl) {
                this.hdpurl = hdpurl;
            }

            public int getSort() {
                return sort;
            }

            public int getTrend() {
                return trend;
            }

            public String getNickname() {
                return nickname;
            }

            public int getCredits() {
                return credits;
            }

            public String getHdpurl() {
                return hdpurl;
            }

            /**
             * Uses the same quoting as ResultEntity.toString and has no needjf, because this type
             * declares none.
             */
            @Override
            public String toString() {
                return "CreditsOnlistEntity{" +
                        "sort=" + sort +
                        ", trend=" + trend +
                        ", nickname='" + nickname + '\'' +
                        ", credits=" + credits +
                        ", hdpurl='" + hdpurl + '\'' +
                        '}';
            }
        }
    }


}
