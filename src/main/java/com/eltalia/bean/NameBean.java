package com.eltalia.bean;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * 输入的姓名实体类
 */

public class NameBean
{
    /**
     * If the pinyin comes back empty, firstLetter is left empty.
     */
    public NameBean(String nameChinese)
    {
        this.nameChinese=nameChinese;
        this.namePinYin = Pinyin.toPinyin(nameChinese, "");
        this.firstLetter=namePinYin.isEmpty() ? "" : namePinYin.substring(0,1);
    }
    /**
     * Public and non-final. Reassigning nameChinese later leaves namePinYin and firstLetter
     * unchanged.
     */
    public String nameChinese;
    public String namePinYin;
    public String firstLetter;
}
