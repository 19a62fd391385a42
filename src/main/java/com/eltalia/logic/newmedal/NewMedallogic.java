/*
 * Declares an empty class with no fields or methods.
 */
package com.eltalia.logic.newmedal;

public class NewMedallogic {

}
