/*
 * Base for the DAOs; each instance builds its own DatabaseHelper from the given Context.
 */
package com.elraren.beishe.db;

import android.content.Context;

class BaseDao {
    private DatabaseHelper mDatabaseHelper;

    BaseDao(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
    }

    DatabaseHelper getDatabaseHelper() {
        return mDatabaseHelper;
    }
}
