package com.eltalia.Ui.community.activity;

import com.eltalia.Utils.Alog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

//查询狗狗

public class DogService {
	private Realm mrealm;

	/**
	 * Each call puts a fresh default Realm instance into mrealm. sessionId is always stored as 1.
	 */
	public void  saveDog(String name, Integer age, String Type) {
		mrealm = Realm.getDefaultInstance();
		mrealm.beginTransaction();
		SeekRealmObject mSeekRealmObject = mrealm.createObject(SeekRealmObject.class);
		mSeekRealmObject.setAge(age);
		mSeekRealmObject.setName(name);
		mSeekRealmObject.setSessionId(1);
		mSeekRealmObject.setType(Type);
		mrealm.commitTransaction();
		mrealm.close();
		mrealm = null;

	}

	/**
	 * Deletes every SeekRealmObject row.
	 */
	public void deleteDog2() {
		mrealm = Realm.getDefaultInstance();
		final RealmResults<SeekRealmObject> doglist = mrealm.where(SeekRealmObject.class).findAll();
		mrealm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm realm) {
				doglist.deleteAllFromRealm();

			}
		});
		mrealm.close();
		mrealm = null;

	}

	public List<SeekRealmObject> selectDogList() {
		mrealm = Realm.getDefaultInstance();
		RealmResults<SeekRealmObject> dogRealmResults = mrealm
				.where(SeekRealmObject.class).findAll();
		// copyFromRealm returns detached copies that can be used outside the Realm instance.
		List<SeekRealmObject> seekRealmObjects = mrealm.copyFromRealm(dogRealmResults);
		mrealm.close();

		return seekRealmObjects;
	}

	public List<SeekRealmObject> selectDogList(String dogname) {
		mrealm = Realm.getDefaultInstance();
		RealmResults<SeekRealmObject> dogRealmResults = mrealm
				.where(SeekRealmObject.class).contains("Type", dogname).findAll();
		List<SeekRealmObject> seekRealmObjects = mrealm.copyFromRealm(dogRealmResults);
		mrealm.close();
		return seekRealmObjects;
	}

	public boolean selectString(String string) {
		mrealm = Realm.getDefaultInstance();
		RealmResults<SeekRealmObject> dogRealmResults = mrealm
				.where(SeekRealmObject.class).contains("name", string).findAll();
		List<SeekRealmObject> seekRealmObjects = mrealm.copyFromRealm(dogRealmResults);
		mrealm.close();
		if (seekRealmObjects != null && seekRealmObjects.size() > 0) {
			return true;
		}
		return false;
	}

	public void deleteDog(final String string) {
		mrealm = Realm.getDefaultInstance();
		mrealm.executeTransaction(new Realm.Transaction() {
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
		mrealm.close();
		mrealm = null;
	}
}
