/*
 * Pairs a username with a boxed, possibly null, Integer lotteryvalue.
 */
package com.eltalia.logic.bean.integral;

public class Lucky {

    public String username;
    public Integer lotteryvalue;
}
