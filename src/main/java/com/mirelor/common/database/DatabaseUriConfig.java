/*
 * Builds the base content URI from the inherited authority string.
 */
package com.mirelor.common.database;

import android.net.Uri;

public class DatabaseUriConfig extends DatabaseBase {
    /**
     * 数据 AUTHORITY Uri
     */
    public final static Uri AUTHORITY_URI = Uri.parse("content://" + DatabaseBase.AUTHORITY);
}
