// Stand-in for Realm (io.realm): the base class a Realm model may extend. Carries no state here.
package io.realm;

public abstract class RealmObject {
}
