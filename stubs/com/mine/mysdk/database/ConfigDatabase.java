// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.database;

public class ConfigDatabase {
    private final String databaseName;
    private final int databaseVersion;

    public ConfigDatabase(String databaseName, int databaseVersion) {
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }
}
