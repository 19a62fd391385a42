/*
 * An empty class with no fields or methods.
 */
package com.eltalia.logic.bean.oilprice;

public class OilPrice {
}
