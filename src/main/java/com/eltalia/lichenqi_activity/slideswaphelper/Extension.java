/*
 * Declares one method that returns a float action width.
 */
package com.eltalia.lichenqi_activity.slideswaphelper;

public interface Extension {

    float getActionWidth();

}
