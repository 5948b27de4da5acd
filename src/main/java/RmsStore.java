/*
 * Wraps MIDP record stores: each public operation opens the named store, creating it if absent,
 * performs one action and closes it in a finally block, so no store stays open between calls.
 * Failures are logged to standard output and signalled through the return value rather than
 * thrown.
 */
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RmsStore {

	/**
	 * Returns null on any failure; callers then hit a NullPointerException that their own catch
	 * logs.
	 */
	private static RecordStore openStore(String path) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(path, true);

		} catch (Exception e) {
			rs = null;
		}
		return rs;
	}

	private static boolean closeStore(RecordStore rs) {
		boolean flag = true;

		try {
			rs.closeRecordStore();
		} catch (RecordStoreException recordstoreexception) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Returns the new record id, or 0 on failure, since RMS ids start at 1.
	 */
	public final int addData(String path, byte data[]) {
		int recordId = 0;
		RecordStore db = null;
		try {

			db = openStore(path);
			recordId = db.addRecord(data, 0, data.length);
		} catch (Exception e) {
			logError((new StringBuffer()).append("Error in addData : ")
					.append(e.toString()).toString());
		} finally {
			if (null != db) {
				closeStore(db);
			}
		}
		return recordId;
	}// addData

	/**
	 * Overwrites record recordId; false on any failure, including a missing record.
	 */
	public final boolean updateData(String path, byte[] data, int recordId) {
		boolean flag = true;
		RecordStore db = null;
		try {

			db = openStore(path);
			db.setRecord(recordId, data, 0, data.length);
		} catch (Exception e) {
			flag = false;
			logError((new StringBuffer()).append("Error in UpdateDataOfRMS : ")
					.append(e.toString()).toString());
		} finally {
			if (null != db) {
				closeStore(db);
			}
		}
		return flag;
	}

	/**
	 * Deletes the whole store; false on any exception, such as a missing store or one still open.
	 */
	public static boolean deleteStore(String path) {
		boolean deleteStatus = true;
		try {
			RecordStore.deleteRecordStore(path);
		} catch (Exception e) {
			deleteStatus = false;
		}
		return deleteStatus;
	}// deleteStore

	public final boolean deleteRecord(String path, int recordId) {
		boolean deleteStatus = true;
		RecordStore db = null;
		try {

			db = openStore(path);
			db.deleteRecord(recordId);
		} catch (Exception e) {
			deleteStatus = false;
			logError((new StringBuffer()).append(
					"Error in DeleteRecordFromRMS : ").append(e.toString())
					.toString());
		} finally {
			if (null != db) {
				closeStore(db);
			}
		}
		return deleteStatus;
	}// deleteRecord

	/**
	 * Collects ids as decimal strings; with no filter or comparator the enumeration order is
	 * unspecified, and an error returns the ids gathered so far.
	 */
	public final Vector getRecordIds(String path) {
		Vector ids = new Vector();
		RecordStore db = null;
		RecordEnumeration re = null;
		try {
			db = openStore(path);
			re = db.enumerateRecords(null, null, true);
			while (re.hasNextElement()) {
				int recordId = re.nextRecordId();
				ids.addElement((new StringBuffer()).append("")
						.append(recordId).toString());
			}

		} catch (Exception e) {
			logError((new StringBuffer()).append("Error in getRecordId : ")
					.append(e.toString()).toString());
		} finally {
			// The enumeration is destroyed before the store is closed, and a failure there is
			// ignored.
			if (re != null) {
				try {
					re.destroy();
				} catch (Exception e) {
				}
			}
			if (null != db) {
				closeStore(db);
			}
		}
		return ids;
	}// getRecordIds

	/**
	 * Returns each record's byte array in enumeration order, or those read before an error.
	 */
	public final Vector getRecordData(String path) {
		Vector records = new Vector();
		RecordStore db = null;
		RecordEnumeration re = null;
		try {
			db = openStore(path);
			re = db.enumerateRecords(null, null, true);
			while (re.hasNextElement()) {
				records.addElement(re.nextRecord());

			}

		} catch (Exception e) {
			logError((new StringBuffer()).append("error in getRecordData :")
					.append(e.toString()).toString());
		} finally {
			if (re != null) {
				try {
					re.destroy();
				} catch (Exception e) {
				}
			}
			if (null != db) {
				closeStore(db);
			}
		}
		return records;
	}// getRecordData

	private static void logError(String msg) {
		System.out.println((new StringBuffer()).append("RMS:: ").append(msg)
				.toString());
	}

}// RmsStore
