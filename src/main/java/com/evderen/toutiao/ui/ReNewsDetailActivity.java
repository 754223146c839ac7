/*
 * Subclass of NewsDetailActivity that declares no members of its own.
 */
package com.evderen.toutiao.ui;

public class ReNewsDetailActivity extends NewsDetailActivity{
}
