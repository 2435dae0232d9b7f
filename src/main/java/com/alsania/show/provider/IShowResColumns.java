/*
 * Table and column names for the show_res table, shared by ShowResDb's schema and ShowResDao's
 * queries.
 */
package com.alsania.show.provider;

interface  IShowResColumns {
    public static final String TABLE_NAME = "show_res";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String SUBTYPE = "subtype";
    public static final String GENDER = "gender";
    public static final String KEY = "key";
    public static final String CONTENT = "content";
}
