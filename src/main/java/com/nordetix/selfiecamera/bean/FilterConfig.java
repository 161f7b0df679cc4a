package com.nordetix.selfiecamera.bean;

/**
 * Parameters that may go with a filter when it is applied (FilterManager.setCurrentFilter);
 * none are used yet, callers pass null or an empty one.
 */
public class FilterConfig {
}
