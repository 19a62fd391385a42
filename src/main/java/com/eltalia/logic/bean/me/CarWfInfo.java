/*
 * Serializable trio of boxed Integers fkje, wfjfs and wfsl, each possibly null.
 */
package com.eltalia.logic.bean.me;

import java.io.Serializable;

public class CarWfInfo implements Serializable {

    private static final long serialVersionUID = 8741700815528020794L;
    public Integer fkje;
    public Integer wfjfs;
    public Integer wfsl;
}
