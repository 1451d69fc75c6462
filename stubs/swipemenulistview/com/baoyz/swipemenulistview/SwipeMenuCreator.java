// Stand-in for the swipe-menu library's com.baoyz.swipemenulistview.SwipeMenuCreator (not served by
// any registry).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
