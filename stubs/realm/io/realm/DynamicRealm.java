// Stand-in for Realm (io.realm): the schema-level view handed to a migration. The in-memory
// stand-in has no schema to migrate, so it offers nothing.
package io.realm;

public class DynamicRealm {
    DynamicRealm() {
    }
}
