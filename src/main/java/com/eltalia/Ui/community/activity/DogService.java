/*
 * Stores, queries and deletes SeekRealmObject records in the default Realm. Each method opens its
 * own instance and closes it in finally, so the query methods return copies from copyFromRealm
 * that remain usable after the close. Writes run inside a transaction, using either begin and
 * commit or executeTransaction.
 */
package com.eltalia.Ui.community.activity;

import com.eltalia.Utils.Alog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

//查询狗狗

public class DogService {

	/**
	 * Each call opens its own default Realm instance and closes it before returning. sessionId is
	 * always stored as 1.
	 */
	public void  saveDog(String name, Integer age, String Type) {
		Realm realm = Realm.getDefaultInstance();
		try {
			realm.beginTransaction();
			SeekRealmObject mSeekRealmObject = realm.createObject(SeekRealmObject.class);
			mSeekRealmObject.setAge(age);
			mSeekRealmObject.setName(name);
			mSeekRealmObject.setSessionId(1);
			mSeekRealmObject.setType(Type);
			realm.commitTransaction();
		} finally {
			realm.close();
		}

	}

	public void deleteDog2() {
		// Deletes every record; the results are queried before the transaction and deleted inside
		// it.
		Realm realm = Realm.getDefaultInstance();
		try {
			final RealmResults<SeekRealmObject> doglist = realm.where(SeekRealmObject.class).findAll();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					doglist.deleteAllFromRealm();

				}
			});
		} finally {
			realm.close();
		}

	}

	public List<SeekRealmObject> selectDogList() {
		Realm realm = Realm.getDefaultInstance();
		try {
			RealmResults<SeekRealmObject> dogRealmResults = realm
					.where(SeekRealmObject.class).findAll();
			return realm.copyFromRealm(dogRealmResults);
		} finally {
			realm.close();
		}
	}

	public List<SeekRealmObject> selectDogList(String dogname) {
		// Matches records whose Type contains dogname as a substring, not only exact matches.
		Realm realm = Realm.getDefaultInstance();
		try {
			RealmResults<SeekRealmObject> dogRealmResults = realm
					.where(SeekRealmObject.class).contains("Type", dogname).findAll();
			return realm.copyFromRealm(dogRealmResults);
		} finally {
			realm.close();
		}
	}

	public boolean selectString(String string) {
		List<SeekRealmObject> seekRealmObjects;
		// Returns true when at least one record's name contains the given string.
		Realm realm = Realm.getDefaultInstance();
		try {
			RealmResults<SeekRealmObject> dogRealmResults = realm
					.where(SeekRealmObject.class).contains("name", string).findAll();
			seekRealmObjects = realm.copyFromRealm(dogRealmResults);
		} finally {
			realm.close();
		}
		if (seekRealmObjects != null && seekRealmObjects.size() > 0) {
			return true;
		}
		return false;
	}

	public void deleteDog(final String string) {
		// Unlike selectString, deletion needs an exact name match through equalTo.
		Realm realm = Realm.getDefaultInstance();
		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// 删除名称匹配的记录
					final RealmResults<SeekRealmObject> result2 = realm
							.where(SeekRealmObject.class).equalTo("name", string).findAll();
					if (result2 == null) {
						Alog.e("进入了错误的逻辑", "删除数据库");
					} else {
						result2.deleteAllFromRealm();
					}
				}
			});
		} finally {
			realm.close();
		}
	}
}
