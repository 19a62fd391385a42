/*
 * Holds a Msg list with msgsno, username and a primitive msgnum that defaults to zero.
 */
package com.eltalia.logic.bean.main;

import java.util.List;

public class Msgs {
    public int msgnum;
    public String msgsno;
    public List<Msg> msgList;
    public String username;
}
