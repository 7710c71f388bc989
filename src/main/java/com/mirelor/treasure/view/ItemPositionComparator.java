/*
 * Sorts pager items by ascending position; subtraction gives a negative result when lhs comes
 * first, e.g. 2-5 = -3.
 */
package com.mirelor.treasure.view;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator<LazyViewPager.ItemInfo> {
    ItemPositionComparator() {
    }

    @Override
    public int compare(LazyViewPager.ItemInfo lhs, LazyViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
