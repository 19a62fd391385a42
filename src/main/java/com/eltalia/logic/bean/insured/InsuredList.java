/*
 * Pairs a username with an ywxList of InsuredInfo records.
 */
package com.eltalia.logic.bean.insured;

import java.util.List;

public class InsuredList {
    public String username;
    public List<InsuredInfo> ywxList;
}
