package com.eltalia.logic.bean.main;

import java.util.List;

/**
 * 广告列表
 */
public class ADs {
    public List<AD> adList;
}
