/*
 * Holds a width and a height as two public integer fields.
 */
package com.eltalia.ui.violation;

class Dimension {
    public int mWidth;
    public int mHeight;

    public Dimension() {
    }
}
