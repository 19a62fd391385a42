/*
 * Serializable holder of five public strings, with no methods beyond those inherited from Object.
 */
package com.eltalia.logic.bean.me;

import java.io.Serializable;

public class QiaoSui implements Serializable {

    private static final long serialVersionUID = 3171152803832725499L;
    public String qsmc;
    public String xxwh;
    public String xxsj;
    public String qsxh;
    public String bz;

}
