package com.BririVik.listener;

/**
 * Implemented by the screens whose list rows open a swipe menu; called to close the open one.
 */
public interface SwipeListener {

	public void onCloseSwipe();

}
