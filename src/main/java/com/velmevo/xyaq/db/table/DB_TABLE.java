/*
 * Enum mapping three constants to table-name strings, which toString returns in place of the
 * constant name.
 */
package com.velmevo.xyaq.db.table;

public enum DB_TABLE {
    get_table_collection("MyCollection"),
    get_table_danger("LocalDanger"),
    get_table_task("LocalTask");

    private String tableName;

    DB_TABLE(String tableName) {
        this.tableName = tableName;
    }


    public String toString() {
        return tableName.toString();
    }

}
