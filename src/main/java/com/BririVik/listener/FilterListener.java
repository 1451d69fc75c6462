package com.BririVik.listener;

/**
 * Called by the referral adapter to filter the list by the businesses of a referral.
 */
public interface FilterListener {

	public void onFilter(String fromId, String toId);

}
