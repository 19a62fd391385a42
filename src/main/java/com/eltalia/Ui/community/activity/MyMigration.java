/*
 * Realm migration whose migrate leaves the schema untouched for any old and new version pair.
 */
package com.eltalia.Ui.community.activity;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class MyMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
