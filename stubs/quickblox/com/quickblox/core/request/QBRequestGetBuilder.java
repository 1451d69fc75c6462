// Stand-in for the QuickBlox SDK's com.quickblox.core.request.QBRequestGetBuilder (not served by any registry).
package com.quickblox.core.request;

/**
 * Limit, sort order and an upper bound for a history request. Only the "date_sent" field is
 * known to the history call.
 */
public class QBRequestGetBuilder {
    private int limit = 100;
    private boolean sortDesc;
    private Long lteValue;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void sortDesc(String field) {
        sortDesc = true;
    }

    public void lte(String field, Object value) {
        lteValue = Long.valueOf(String.valueOf(value));
    }

    public int getLimit() {
        return limit;
    }

    public boolean isSortDesc() {
        return sortDesc;
    }

    public Long getLte() {
        return lteValue;
    }
}
