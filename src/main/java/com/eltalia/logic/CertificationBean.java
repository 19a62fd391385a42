/*
 * Plain holder of three strings and a string-to-string photomap, with no behavior.
 */
package com.eltalia.logic;

import java.util.HashMap;

public class CertificationBean {
    public String username;
    public String operate;
    public String hphm;
    public HashMap<String, String> photomap;
}
