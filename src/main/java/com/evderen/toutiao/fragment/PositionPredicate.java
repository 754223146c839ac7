/*
 * Callback interface that answers a yes-or-no test for an int position.
 */
package com.evderen.toutiao.fragment;

public interface PositionPredicate {
    boolean test(int pos);
}
