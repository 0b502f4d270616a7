package com.base.wdtk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Opens the app's one database file, building it from assets/wdtk.sql the first time.
 */
public class SQLdm {

    private static final String DB_NAME = "wdtk.db";
    private static final String SQL_ASSET = "wdtk.sql";
    /** One open handle, shared by every caller, so that a write is what the next read sees. */
    private static SQLiteDatabase sDatabase;

    public SQLiteDatabase openDatabase(Context context) {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            create(context, file);
        }
        if (sDatabase == null || !sDatabase.isOpen() || !sDatabase.getPath().equals(file.getPath())) {
            sDatabase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        return sDatabase;
    }

    /**
     * Runs every statement of the asset in one transaction; on failure the file is deleted so the
     * next call tries again.
     */
    private void create(Context context, File file) {
        String script = readAsset(context).replace("\r\n", "\n");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        boolean done = false;
        db.beginTransaction();
        try {
            for (String statement : script.split(";\n")) {
                if (statement.trim().length() > 0) {
                    db.execSQL(statement);
                }
            }
            db.setTransactionSuccessful();
            done = true;
        } finally {
            db.endTransaction();
            db.close();
            if (!done) {
                SQLiteDatabase.deleteDatabase(file);
            }
        }
    }

    private String readAsset(Context context) {
        try {
            InputStream in = context.getAssets().open(SQL_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("cannot read assets/" + SQL_ASSET, e);
        }
    }
}
