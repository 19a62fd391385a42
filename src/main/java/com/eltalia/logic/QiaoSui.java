/*
 * Serializable record of five string fields, used as one entry of QiaoSuiList.qsxxList.
 */
package com.eltalia.logic;

import java.io.Serializable;

public class QiaoSui implements Serializable {
    private static final long serialVersionUID = 3171152803832725499L;
    public String bz;
    public String qsmc;
    public String qsxh;
    public String xxwh;
    public String xxsj;
}
