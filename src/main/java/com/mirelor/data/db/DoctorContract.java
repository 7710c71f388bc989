package com.mirelor.data.db;

import android.net.Uri;

import com.mirelor.common.database.DatabaseUriConfig;

/**
 * <p>Doctor相关数据表的路径和URI。
 * <p/>
 */
final public class DoctorContract extends DatabaseUriConfig {


    /**
     * <p>Doctor数据表<p/>
     */
    public static final class DataTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "data_table";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/data_table");

    }


    /**
     * <p>Doctor数据额外信息表。<p/>
     */
    public static final class DataExtraTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "data_extra";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/data_extra");

    }

    /**
     * Entry for the drug table; its URI is the shared doctor authority followed by drug_table, the
     * same text as PATH.
     */
    public static final class DrugTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "drug_table";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/drug_table");

    }

    /**
     * Entry for the food table; AUTHORITY_URI ends in food_table and must stay equal to PATH.
     */
    public static final class FoodTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "food_table";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/food_table");
    }

    /**
     * Entry for the sport table; the URI is the doctor authority plus sport_table, matching PATH.
     */
    public static final class SportTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "sport_table";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/sport_table");

    }

    /**
     * <p>Doctor间隔时间表。<p/>
     */
    public static final class IntervalTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "interval_table";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/interval_table");

    }

    /**
     * Entry for data_view. It shares the com.mirelor.doctor authority with the other entries; only
     * the path differs.
     */
    public static final class DataViewTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "data_view";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/data_view");

    }

    /**
     * Entry for the drug_view path under the same authority as the tables; only the last segment
     * differs.
     */
    public static final class DrugViewTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "drug_view";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/drug_view");

    }

    /**
     * Entry for the food_view path; the URI repeats PATH after the doctor authority.
     */
    public static final class FoodViewTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "food_view";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/food_view");

    }

    /**
     * Entry for the sport_view path; AUTHORITY_URI is the doctor authority plus the PATH text.
     */
    public static final class SportViewTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "sport_view";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/sport_view");

    }

    /**
     * Entry for the data_settings table; PATH and the URI's last segment are the same string.
     */
    public static final class DataSettingsTable {

        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "data_settings";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/data_settings");
    }

    /**
     * Entry for the guess_table table under the doctor authority; the URI suffix equals PATH.
     */
    public static final class GuessTable {
        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "guess_table";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/guess_table");
    }

    /**
     * Entry for the data_info_table table; the URI is built from the same name as PATH.
     */
    public static final class DataInfoTable {
        //----------------身份标识----------------

        /**
         * <p>表名。<p/>
         */
        public static final String PATH = "data_info_table";

        /**
         * <p>表的URI。<p/>
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/data_info_table");

    }

}
