package com.pelronix.tkrototherm.database;

/**
 * Database constants shared by the helpers. DatabaseHelper sets DATABASE_PATH to the app's
 * databases folder on every construction and reads it when it checks, copies or opens the file.
 */
public class ConsDB {
    public static String DATABASE_PATH = "";
}
