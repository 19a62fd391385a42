package com.eltalia.logic;

/**
 * Every flag is a String here, while getUserInfoByLocal reads them as int.
 */
public class SetPush {
    public String username;
    public String xzwztx;
    public String jzjfbdtx;
    public String clnstx;
    public String jznstx;
    public String jzhztx;
    public String bxdqtx;
    public String qsxxtx;
    public String cyqhftx;
    public String dlxxxw;
}
