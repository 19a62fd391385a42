/*
 * Declares no members, so an instance carries no data.
 */
package com.eltalia.logic.bean.carfrends;

public class EmptyReult
{
}
