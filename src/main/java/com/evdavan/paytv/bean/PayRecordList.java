/*
 * Caches pay records page by page, keyed by page number, along with a current-page pointer and a
 * total count.
 */
package com.evdavan.paytv.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayRecordList implements Serializable {
    private int count;
    private int currentPage;
    /**
     * A page missing from the map returns null from both getters; storing a page again replaces
     * its list.
     */
    private Map<Integer, ArrayList<PayRecord>> payRecordListPageMap = new HashMap<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Reads whichever page currentPage names at call time, so setCurrentPage must come first to
     * switch pages.
     */
    public ArrayList<PayRecord> getCurrentPagePayRecord() {
        return payRecordListPageMap.get(currentPage);
    }

    public ArrayList<PayRecord> getPagePayRecord(int page) {
        return payRecordListPageMap.get(page);
    }

    /**
     * Stores under the current page number and replaces any list already there.
     */
    public void setCurrentPagePayRecord(ArrayList<PayRecord> pagePayRecord) {
        this.payRecordListPageMap.put(currentPage, pagePayRecord);
    }

    public void setPagePayRecord(int page, ArrayList<PayRecord> pagePayRecord) {
        this.payRecordListPageMap.put(page, pagePayRecord);
    }

    @Override
    public String toString() {
        return "PayRecordList{" +
                "count=" + count +
                ", currentPage=" + currentPage +
                ", payRecordListPageMap=" + payRecordListPageMap +
                '}';
    }
}
