/*
 * Holds one public list of Cyq entries, which stays null until assigned.
 */
package com.eltalia.logic.bean.carfrends;

import java.util.List;

/**
 * 车友圈列表
 */
public class CyqList
{
  public List<Cyq> cyqList;
}
