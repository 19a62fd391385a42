/*
 * A subtype of UserInfo that adds no fields, only its own serialization version id.
 */
package com.eltalia.Ui.Lawyer.Info;

import java.io.Serializable;

public class UserInfoData extends UserInfo implements Serializable {

    public UserInfoData() {
        super();
    }

    private static final long serialVersionUID = -688073552723272007L;

}
