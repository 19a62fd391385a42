/*
 * Serializable request fields for handling a violation, or a batch through jdsbhList or nested
 * dzjcxhList entries.
 */
package com.eltalia.Ui.Main.jds;

import java.io.Serializable;
import java.util.List;

public class VChuli implements Serializable {
    public List<String> jdsbhList; //批量处理多个违法
    public String dzjcxh, cardno, username, deducttype, unionpaytn, hphm, userid,deductamount;
    public List<VChuli> dzjcxhList;  //批量处理多条
    public String ticket_id;
    private static final long serialVersionUID = -4665808500274691911L;
}
