/*
 * Stores the page index and a predicate supplied by the host. topHidden and scrollHeight are only
 * stored here for subclasses to read.
 */
package com.evderen.toutiao.fragment;

/**
 * ViewPager 中一页的基类：记住自己的位置，由宿主的 PositionPredicate 判断是否为当前页
 */
public abstract class BasePagerChildFragment extends BaseFragment {

    protected int position;
    private PositionPredicate positionPredicate;
    /** 宿主的顶部是否已收起 / 顶部高度，切换到本页时由宿主设置 */
    protected boolean topHidden;
    protected int scrollHeight;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionPredicate(PositionPredicate positionPredicate) {
        this.positionPredicate = positionPredicate;
    }

    public boolean isCurrentPage(int position) {
        // Returns false until setPositionPredicate has been called. It tests the argument it is
        // given, not the stored position.
        return positionPredicate != null && positionPredicate.test(position);
    }

    public void setTopHidden(boolean topHidden) {
        this.topHidden = topHidden;
    }

    public void setScrollHeight(int scrollHeight) {
        this.scrollHeight = scrollHeight;
    }
}
