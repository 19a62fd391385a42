/*
 * Serializable holder of three public string fields with a fixed serialVersionUID.
 */
package com.eltalia.Ui.Main.activity.me;

import java.io.Serializable;

public class ApiCyqMedium implements Serializable{
  private static final long serialVersionUID = 5933002166379203638L;

  public String thumbnailurl;
  public String content;
 public String dtype;
}
