/*
 * Carries medalid and username strings, with no behavior or checks.
 */
package com.eltalia.logic.bean.me;

public class NewMedalResq {
    public String medalid;// 勋章ID
    public String username;// 用户ID
}
