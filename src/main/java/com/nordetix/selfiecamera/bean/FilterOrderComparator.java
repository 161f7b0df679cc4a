package com.nordetix.selfiecamera.bean;

import java.io.File;
import java.util.Comparator;

/**
 * Orders downloaded filters newest first by the modification time of their directories, the
 * order FilterManager.moveToBack puts a filter back into.
 */
public class FilterOrderComparator implements Comparator<Filter> {
    private final FilterManager manager;

    public FilterOrderComparator(FilterManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Filter lhs, Filter rhs) {
        // Every filter compared needs a non-null source directory; new File(null) throws.
        long lhsTime = new File(lhs.getSourceDir()).lastModified();
        long rhsTime = new File(rhs.getSourceDir()).lastModified();
        // The larger lastModified comes first. A missing directory reads as 0 and so sorts last.
        return rhsTime < lhsTime ? -1 : (rhsTime == lhsTime ? 0 : 1);
    }
}
