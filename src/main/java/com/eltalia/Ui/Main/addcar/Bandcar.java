package com.eltalia.Ui.Main.addcar;

import java.io.Serializable;

/**
 * 选中的品牌和车系，由选择车系界面通过 Bundle.putSerializable("CarBrand", ...) 带回添加/编辑车辆界面。
 */
public class Bandcar implements Serializable {

    private static final long serialVersionUID = 1L;

    public String brandId;//品牌ID
    public String ppId;//品牌ID
    public String ppName;//品牌名称
    public String cxId;//车系ID
    public String cxName;//车系名称
    public String cxIcon;//车系图标
}
