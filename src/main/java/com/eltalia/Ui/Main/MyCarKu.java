/*
 * Declares an empty public class with no fields or methods.
 */
package com.eltalia.Ui.Main;

public class MyCarKu {
}
