/*
 * Holds a single chat message record: text, time, sender id and nickname, image, a session id, an
 * int type and an int read marker. The 8-argument constructor fills every field, and the empty one
 * leaves strings null and ints 0.
 */
package com.eltalia.Ui.Lawyer.Info;

public class IMinfo {

    public String content;
    public String time;
    public int type;
    public String sessionID;
    public String userId;
    public String userNick;
    public String img;
    public int readed;

    public IMinfo() {
    }

    /**
     * The argument order differs from the field order: sessionID, userId, content, userNick, img,
     * time, type, readed. All four of the first strings share a type, so a swapped content and
     * userNick still compiles.
     */
    public IMinfo(String sessionID, String userId, String content, String userNick,
                  String img, String time, int type, int readed) {
        this.sessionID = sessionID;
        this.userId = userId;
        this.userNick = userNick;
        this.content = content;
        this.img = img;
        this.time = time;
        this.type = type;
        this.readed = readed;
    }

    @Override
    public String toString() {
        return "IMinfo{" +
                "content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", type=" + type +
                ", sessionID='" + sessionID + '\'' +
                ", userId='" + userId + '\'' +
                ", userNick='" + userNick + '\'' +
                ", img='" + img + '\'' +
                ", readed=" + readed +
                '}';
    }
}
