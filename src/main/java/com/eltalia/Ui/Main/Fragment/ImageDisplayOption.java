/*
 * Declares an empty public class with no members.
 */
package com.eltalia.Ui.Main.Fragment;

public class ImageDisplayOption {
}
