package com.eltalia.Ui.circle.contact;

import java.util.Comparator;

public class CompareSort implements Comparator<User> {

    /**
     * Puts "@" before everything, then letters made only of [A-z] characters in String order, with
     * any other letter after them. A null letter sorts before any other letter.
     */
    @Override
    public int compare(User o1, User o2) {
        int retint = -1;
        if (o1.letter != null && o2.letter != null) {
            if ("@".equals(o1.letter) || "@".equals(o2.letter)) {
                if (o1.letter.equals(o2.letter)) {
                    retint = 0;
                } else if (!"@".equals(o1.letter)) {
                    retint = 1;
                } else {
                    retint = -1;
                }
            } else if (o1.letter != null && !o1.letter.matches("[A-z]+")) {
                retint = o2.letter.matches("[A-z]+") ? 1 : o1.letter.compareTo(o2.letter);
            } else if (o2.letter != null && !o2.letter.matches("[A-z]+")) {
                retint = -1;
            } else {
                retint = o1.letter.compareTo(o2.letter);
            }
        } else if (o1.letter != o2.letter) {
            retint = o1.letter == null ? -1 : 1;
        } else {
            retint = 0;
        }
        return retint;
    }
}
