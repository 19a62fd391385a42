/*
 * Request body with public fields: a username plus a list of entries, each holding three string
 * fields; shareList is null until it is assigned.
 */
package com.eltalia.logic.bean.me;

import java.util.List;

/**
 * 取消收藏的请求：用户名和要取消的收藏列表。
 */
public class ReqC234 {
    public String username;
    public List<ShareListEntity> shareList;

    public static class ShareListEntity {
        public String cyqsno;
        public String ftype;
        public String photosno;
    }
}
