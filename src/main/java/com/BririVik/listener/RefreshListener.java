package com.BririVik.listener;

/**
 * Implemented by the list screens; their adapters call it after a change so the list is loaded again.
 */
public interface RefreshListener {

	public void onRefresh();

}
