/*
 * Holds two ints, u and r, and one nested DataRange made of three strings: min, max and x. Both
 * types extend BaseBean. They only store values, set through their constructors or setters, and
 * nothing is checked.
 */
package com.mirelor.data.db.bean;

import com.mirelor.common.bean.BaseBean;

/**
 * 数据范围JavaBean
 */
public class DataRangeBean extends BaseBean {

    private int u;
    private int r;
    private DataRange s;

    public DataRangeBean(int u, int r, DataRange s) {
        this.u = u;
        this.r = r;
        this.s = s;

    }

    public int getR() {
        return r;
    }

    public DataRange getS() {
        return s;
    }

    public int getU() {
        return u;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setS(DataRange s) {
        this.s = s;
    }

    public void setU(int u) {
        this.u = u;
    }

    /**
     * This class is nested static, so it can be built without an outer DataRangeBean. min and max
     * are kept as strings, so nothing here parses or compares them.
     */
    public static class DataRange extends BaseBean {
        public DataRange(String min, String max, String x) {
            this.min = min;
            this.max = max;
            this.x = x;
        }

        private String min;
        private String max;
        private String x;

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public String getX() {
            return x;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setX(String x) {
            this.x = x;
        }

        @Override
        public String toString() {
            // A null field prints as the word null, and the spacing is for reading only.
            return "min:  " + min + "   max:" + max + "   x:" + x;
        }
    }
}
