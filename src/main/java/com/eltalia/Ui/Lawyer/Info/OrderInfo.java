/*
 * Holds a single order record as public fields, almost all strings, including amounts and ids. Two
 * constructors fill the same twelve fields, and the longer one also sets userTel. Every other
 * field (orderID, sessionType, type, both session-id spellings, comment, bindIdList, payID,
 * payMethod, cardId, contents, userName) starts null and is set by direct assignment. toString
 * reports only the twelve constructor fields.
 */
package com.eltalia.Ui.Lawyer.Info;

import java.util.ArrayList;

public class OrderInfo {
    public String orderID;
    public String userId;
    public String lawerId;
    public String sessionType;
    public String serviceType;
    public String payType;
    public String serviceTime;
    public String ticketID;
    /**
     * credit, orderMoney and money are kept as strings, so no parsing or arithmetic happens in
     * this class.
     */
    public String credit;
    public String orderMoney;
    public String money;
    public String matchID;
    public String questionID;
    public String type;
    public String sessionId;
    public String comment;
    /**
     * This is a raw ArrayList, so the compiler checks no element type.
     */
    public ArrayList bindIdList;
    public String payID;
    public String payMethod;
    public String cardId;
    public String orderType;
    public String userTel;
    /**
     * This field is distinct from sessionId; the two differ only in letter case, and neither
     * constructor sets either one.
     */
    public String sessionID;
    public String contents;
    public String userName;


    public OrderInfo() {

    }

    /**
     * orderType is the tenth argument, between money and matchID. Because all twelve are Strings,
     * a swapped argument still compiles.
     */
    public OrderInfo(String userId, String lawerId, String serviceType, String payType,
                     String serviceTime, String ticketID, String credit, String orderMoney,
                     String money, String orderType, String matchID, String questionID) {
        this.userId = userId;

        this.orderType = orderType;
        this.lawerId = lawerId;
        this.serviceType = serviceType;
        this.payType = payType;
        this.serviceTime = serviceTime;
        this.ticketID = ticketID;
        this.credit = credit;
        this.orderMoney = orderMoney;
        this.money = money;
        this.matchID = matchID;
        this.questionID = questionID;
        this.orderType = orderType;
    }

    /**
     * Takes the same arguments as the twelve-argument constructor and adds userTel as the last
     * one.
     */
    public OrderInfo(String userId, String lawerId, String serviceType, String payType,
                     String serviceTime, String ticketID, String credit, String orderMoney,
                     String money, String orderType, String matchID, String questionID, String userTel) {
        this.userId = userId;

        this.orderType = orderType;
        this.lawerId = lawerId;
        this.serviceType = serviceType;
        this.payType = payType;
        this.serviceTime = serviceTime;
        this.ticketID = ticketID;
        this.credit = credit;
        this.orderMoney = orderMoney;
        this.money = money;
        this.matchID = matchID;
        this.questionID = questionID;
        this.orderType = orderType;
        this.userTel = userTel;
    }

    /**
     * userTel is left out even when the longer constructor set it.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "userId='" + userId + '\'' +
                ", lawerId='" + lawerId + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", payType='" + payType + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", ticketID='" + ticketID + '\'' +
                ", credit='" + credit + '\'' +
                ", orderMoney='" + orderMoney + '\'' +
                ", money='" + money + '\'' +
                ", matchID='" + matchID + '\'' +
                ", questionID='" + questionID + '\'' +
                ", orderType='" + orderType + '\'' +
                '}';
    }
}
