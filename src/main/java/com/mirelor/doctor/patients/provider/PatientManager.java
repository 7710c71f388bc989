/*
 * Runs insert, update, delete and query calls on the patients content-provider URI through one
 * process-wide instance. Rows are matched by uid alone or by the uid and did pair, and lookups on
 * behalf of the signed-in account pass the active user's sn as uid. insertPatient first looks up
 * an existing row: a new patient is inserted, while an existing one gets its local count fields
 * copied over before updatePatient runs. Both insert and update then push the patient's display
 * name and head-image URI into the message client's user cache. Calls that cannot run return -1,
 * null or an empty list.
 */
package com.mirelor.doctor.patients.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.message.provider.PatientsProvider.PatientsTable;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;

import java.util.ArrayList;

/**
 * <strong>摘		要：</strong><br>
 * 病人数据库操作类
 */
public class PatientManager {

	private Context context;
	private AppContext appContext;
	private static PatientManager sSingleton = null;

	/**
	 * Keeps the application context passed in by getInstance and casts it to AppContext to reach
	 * the active user.
	 */
	private PatientManager(Context context) {

		this.context = context;
		this.appContext = (AppContext) context.getApplicationContext();
	}

	/**
	 * Double-checked creation under the class lock; if the first call passes a null context, no
	 * instance is made and null is returned.
	 */
	public static PatientManager getInstance(Context context) {
		if (sSingleton == null) {
			synchronized (PatientManager.class) {
				if (sSingleton == null && context != null) {
					sSingleton = new PatientManager(
							context.getApplicationContext());
				}
			}
		}
		return sSingleton;
	}

	/**
	 * 删除一个病人
	 */
	public long deletePatient(ModelPatient patient) {
		// The row is checked under the active user's sn, but the delete uses the patient's own uid
		// and did. Returns the number of deleted rows, or -1 when the patient, the user or the
		// stored row is missing.
		long ret = -1;
		User user = appContext.getActiveUser();
		if (patient != null && user != null
				&& queryPatient(user.getSn(), patient.getDid()) != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("uid").append(" = ? AND ");
			builder.append("did").append(" = ?");
			String[] args = { String.valueOf(patient.getUid()),
					String.valueOf(patient.getDid()) };
			ret = context.getContentResolver().delete(
					PatientsTable.AUTHORITY_URI, builder.toString(), args);

		}
		return ret;
	}

	/**
	 * 删除非陌生人的病人
	 */
	public long deletePatientNotStranger(ModelPatient patient) {
		long ret = -1;
		User user = appContext.getActiveUser();
		if (patient != null && user != null) {
			ModelPatient patientSimple = queryPatient(user.getSn(),
					patient.getDid());
			// Only stored rows with relation 1 or 2 are deleted; strangers (relation 3) are kept
			// and the call returns -1.
			if (patientSimple != null && patientSimple.isPatient()) {
				StringBuilder builder = new StringBuilder();
				builder.append("uid").append(" = ? AND ");
				builder.append("did").append(" = ?");
				String[] args = { String.valueOf(patient.getUid()),
						String.valueOf(patient.getDid()) };
				ret = context.getContentResolver().delete(
						PatientsTable.AUTHORITY_URI, builder.toString(), args);
			}
		}
		return ret;
	}

	/**
	 * 删除该用户所有病人
	 */
	public long deletePatients(String uid) {
		// Removes every row for the uid and returns the count; a null uid gives -1.
		long ret = -1;
		if (uid != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("uid").append(" = ?");
			String[] args = { uid };
			ret = context.getContentResolver().delete(
					PatientsTable.AUTHORITY_URI, builder.toString(), args);
		}
		return ret;
	}

	/**
	 * 添加一个病人资料，已存在时保留本地统计数据并更新
	 */
	public long insertPatient(ModelPatient patient) {
		// Returns the new row id on insert but the updated-row count on update, so callers cannot
		// compare the two results directly.
		long ret = -1;
		if (patient != null) {
			ModelPatient simple = null;
			User user = appContext.getActiveUser();
			if (user != null) {
				simple = queryPatient(appContext.getActiveUser().getSn(),
						patient.getDid());
			}
			// Without an active user, simple stays null and the patient is always inserted; a null
			// did blocks the insert.
			if (simple == null && patient.getDid() != null) {
				Uri uri = context.getContentResolver().insert(
						PatientsTable.AUTHORITY_URI, patient.getValues());
				if (uri != null) {
					try {
						// When the settings report a first run for this user, a patient whose did
						// differs from the stored care-change value is marked not clicked.
						if (user != null
								&& AppSettings
										.getInstance(appContext)
										.getFirstInDoctor(user.getSn())) {
							if (patient.isPatient()
									&& simple == null
									&& !AppSettings
											.getInstance(appContext)
											.getPatientCareChange(
													patient.getDid()).equals(
													patient.getDid()))
								AppSettings.getInstance(appContext)
										.setNotClicked(patient.getDid(),
												user.getSn(), true);
						}
						// The id is parsed from the returned row URI and set on the patient. An
						// exception thrown before this line leaves ret at -1.
						ret = ContentUris.parseId(uri);
						patient.setId(ret);
						// 刷新消息模块的用户信息缓存
						if (!StringUtils.isEmpty(patient.getRemarks())) {
							MessageClientProvider.getClient(context)
									.refreshUserInfoCache(
											patient.getDid(),
											patient.getRemarks(),
											Uri.parse(ApiPaths
													.getBaseHeadUrl(patient
															.getDid())));
						} else {
							MessageClientProvider.getClient(context)
									.refreshUserInfoCache(
											patient.getDid(),
											patient.getName(),
											Uri.parse(ApiPaths
													.getBaseHeadUrl(patient
															.getDid())));
						}
					} catch (Exception e) {
						Logger.printThrowable(e);
					}
				}
			} else if (simple != null) {
				// Keeps the local newData, num, hig and low values so an incoming record without
				// counts does not wipe them before the update.
				patient.setNewData(simple.getNewData());
				patient.setNum(simple.getNum());
				patient.setHig(simple.getHig());
				patient.setLow(simple.getLow());
				ret = updatePatient(patient);
			}
		}
		return ret;
	}

	/**
	 * 该用户下所有病人的最大版本号
	 * 
	 * @param doctorUid
	 * @return 没有病人返回 -1
	 */
	public int queryMaxVersion(String doctorUid, boolean includePatientCare) {
		// With includePatientCare true, only relations 1 and 2 are counted; with false, only
		// strangers (relation 3) are counted.
		if (doctorUid != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("uid").append(" = ? ");
			if (includePatientCare) {
				builder.append(" AND ").append("relation")
						.append(" < ").append(3);
			} else {
				builder.append(" AND ").append("relation")
						.append(" = ").append(3);
			}
			String[] projection = { "MAX(version)", };
			String[] args = { doctorUid };
			Cursor cur = context.getContentResolver().query(
					PatientsTable.AUTHORITY_URI, projection, builder.toString(),
					args, null);
			if (cur != null) {
				// MAX over no rows returns one NULL row, so the isNull check turns an empty set
				// into -1.
				if (cur.moveToNext() && !cur.isNull(0)) {
					int ret = cur.getInt(0);
					cur.close();
					return ret;
				}
				cur.close();
			}
		}
		return -1;
	}

	/**
	 * 根据uid查询病人详细信息
	 */
	public ModelPatient queryPatient(String uid) {
		// Returns the first row for the uid; with no sort order given, which matching row comes
		// first is not fixed.
		ModelPatient patient = null;
		if (uid != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("uid").append(" = ?");
			String[] args = { uid };
			Cursor cur = context.getContentResolver().query(
					PatientsTable.AUTHORITY_URI, null, builder.toString(),
					args, null);
			if (cur != null) {
				if (cur.moveToNext()) {
					patient = new ModelPatient();
					patient.getValuesFromCursor(cur);
				}
				cur.close();
			}
		}
		return patient;
	}

	public ModelPatient queryPatient(String uid, String did) {
		ModelPatient patient = null;
		// Both keys are required; a null in either gives null without querying.
		if (uid != null && did != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("uid").append(" = ? AND ");
			builder.append("did").append(" = ?");
			String[] args = { uid, did };
			Cursor cur = context.getContentResolver().query(
					PatientsTable.AUTHORITY_URI, null, builder.toString(),
					args, null);
			if (cur != null) {
				if (cur.moveToNext()) {
					patient = new ModelPatient();
					patient.getValuesFromCursor(cur);
				}
				cur.close();
			}
		}
		return patient;
	}

	/**
	 * 获取某个用户的所有 病人 信息 按照关系 和名字排序
	 */
	public ArrayList<ModelPatient> queryPatients(String uid) {
		// Includes every relation, strangers too.
		return queryPatients(uid, true);
	}

	/**
	 * 获取某个用户的所有 病人 信息 按照关系 和名字排序 relation 陌生人3
	 * 
	 * @param uid
	 * @param hasRequest
	 *            是否包含邀请中的病人 true 包含
	 */
	public ArrayList<ModelPatient> queryPatients(String uid, boolean hasRequest) {
		ArrayList<ModelPatient> patients = new ArrayList<ModelPatient>();
		if (uid != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("uid").append(" = ? ");
			// When false, strangers (relation 3) are filtered out.
			if (!hasRequest) {
				builder.append(" and ").append("relation")
						.append(" <> 3 ");
			}
			// Sorts relation descending, so strangers (3) come first, then relation 2, then 1,
			// each group by name descending.
			String sortOrder = "relation" + " DESC ,"
					+ "name" + " DESC";
			String[] args = { uid };
			Cursor cursor = context.getContentResolver().query(
					PatientsTable.AUTHORITY_URI, null, builder.toString(),
					args, sortOrder);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ModelPatient patient = new ModelPatient();
					patient.getValuesFromCursor(cursor);
					patients.add(patient);
				}
				cursor.close();
			}
		}
		return patients;
	}

	/**
	 * 分页查询病人数据
	 * 
	 * @param uid
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            单页数量
	 */
	public ArrayList<ModelPatient> queryPatientsByPage(String uid, int offset,
			int limit) {
		ArrayList<ModelPatient> patients = new ArrayList<ModelPatient>();
		if (uid != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("uid").append(" = ?");
			String sortOrder = "relation" + " DESC ,"
					+ "name" + " DESC";
			// LIMIT and OFFSET ride on the sort-order string; for example offset 20 and limit 10
			// give "relation DESC ,name DESC LIMIT 10 OFFSET 20". Unlike queryPatients, strangers
			// are not filtered out.
			sortOrder += " LIMIT " + limit + " OFFSET " + offset;
			String[] args = { uid };
			Cursor cursor = context.getContentResolver().query(
					PatientsTable.AUTHORITY_URI, null, builder.toString(),
					args, sortOrder);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ModelPatient patient = new ModelPatient();
					patient.getValuesFromCursor(cursor);
					patients.add(patient);
				}
				cursor.close();
			}
		}
		return patients;
	}

	/**
	 * 更新数据库
	 */
	public long updatePatient(ModelPatient patient) {
		long ret = -1;
		if (patient != null) {
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("uid").append("  = ? AND ");
				builder.append("did").append(" = ?");
				String[] args = { String.valueOf(patient.getUid()),
						String.valueOf(patient.getDid()) };
				// Matches on the patient's own uid and did and returns the number of rows changed.
				ret = context.getContentResolver().update(
						PatientsTable.AUTHORITY_URI, patient.getValues(),
						builder.toString(), args);

				// 刷新消息模块的用户信息缓存
				if (!StringUtils.isEmpty(patient.getRemarks())) {
					MessageClientProvider.getClient(context)
							.refreshUserInfoCache(
									patient.getDid(),
									patient.getRemarks(),
									Uri.parse(ApiPaths
											.getBaseHeadUrl(patient.getDid())));
				} else {
					MessageClientProvider.getClient(context)
							.refreshUserInfoCache(
									patient.getDid(),
									patient.getName(),
									Uri.parse(ApiPaths
											.getBaseHeadUrl(patient.getDid())));
				}
			} catch (Exception e) {
				// Exceptions are logged, not rethrown; if the update itself fails, ret stays -1.
				Logger.printThrowable(e);
			}
		}
		return ret;
	}

}
