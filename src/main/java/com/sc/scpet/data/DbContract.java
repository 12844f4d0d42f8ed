/*
 * Column-name constants for two SQLite tables: one of items (name, purchase flag, mascots) and one
 * of sprites (mascot, frame, bitmap data). Each nested class also inherits the _ID and _COUNT
 * names from BaseColumns, and the private constructor keeps the holder from being instantiated.
 */
package com.sc.scpet.data;

import android.provider.BaseColumns;

// a contract of what is stored in SqlDB
public final class DbContract  {
    
    private DbContract() { }
    
    public static class ItemColumns implements BaseColumns {
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_PURCHASED = "purchased";    
        public static final String COLUMN_MASCOTS = "mascots";
    }
    
    public static class SpriteColumns implements BaseColumns {
        public static final String COLUMN_MASCOT = "mascot";
        public static final String COLUMN_FRAME = "frame";
        public static final String COLUMN_BITMAP = "bitmap";
        public static final String COLUMN_BITMAPS = "bitmaps";
    }
}
