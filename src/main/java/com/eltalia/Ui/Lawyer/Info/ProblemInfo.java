/*
 * Holds a serializable question record of six public strings: two type fields, the question text,
 * a user id and two ids. The constructor sets them in declaration order, and toString prints all
 * six.
 */
package com.eltalia.Ui.Lawyer.Info;

import java.io.Serializable;

public class ProblemInfo implements Serializable {

    public String type;
    public String questionType;
    public String questionContent;
    public String userId;
    public String matchID;
    public String questionID;

    public ProblemInfo() {

    }

    /**
     * The parameters come in the same order as the fields, so the type string comes first and
     * questionID last.
     */
    public ProblemInfo(String type, String questionType, String questionContent, String userId, String matchID, String questionID) {

        this.type = type;
        this.questionType = questionType;
        this.questionContent = questionContent;
        this.userId = userId;
        this.matchID = matchID;
        this.questionID = questionID;
    }

    @Override
    public String toString() {
        return "ProblemInfo{" +
                "type='" + type + '\'' +
                ", questionType='" + questionType + '\'' +
                ", questionContent='" + questionContent + '\'' +
                ", userId='" + userId + '\'' +
                ", matchID='" + matchID + '\'' +
                ", questionID='" + questionID + '\'' +
                '}';
    }
}
