/*
 * Handles the server reply to a reminder plan request. When the reply's status field is the string
 * "1", it stores the monitor and drug-plan switches, an update id and a monitor method code for
 * the given user in the module's sync preferences. It then rewrites each monitor plan passed in at
 * construction and saves it to the reminder database. Plans are filled from per-time-point JSON
 * entries when the method is DIY, and by the method object otherwise; parse failures are logged
 * and error replies are ignored.
 */
package com.mirelor.reminder;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.MonitorMethod;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒计划响应处理
 */
class ReminderPlanResponseHandler implements ResponseHandler.ResultCallback {
    /**
     * Module whose syncPrefs and reminderDb receive the parsed values.
     */
    final ReminderModule target;
    final String userId;
    /**
     * Raw list whose elements are cast to ModelMonitorPlan; each is changed in place and written
     * back.
     */
    final ArrayList plans;

    ReminderPlanResponseHandler(ReminderModule module, String userId, ArrayList plans) {
        target = module;
        this.userId = userId;
        this.plans = plans;
    }

    @Override
    public void error(int i, String result) {
    }

    @Override
    public void success(String resp) {
        try {
            JSONObject obj = new JSONObject(resp);
            // Any status other than "1" leaves preferences and plans untouched.
            if ("1".equals(obj.optString("s"))) {
                try {
                    JSONObject json = obj.getJSONObject("d");
                    int mps = json.optInt("mps");
                    // optInt yields 0 for a missing key, so an absent flag is stored as disabled;
                    // mps 2 stores true, 0 stores false.
                    target.syncPrefs.setMonitorEnable(userId, "mps", mps>0);

                    int dps = json.optInt("dps");
                    target.syncPrefs.setDrugPlanEnable(userId, "dps", dps>0);

                    long _up = json.optLong("_up");
                    target.syncPrefs.setMonitorUpId(userId, "_up", _up);

                    int mpc = json.optInt("mpc");
                    target.syncPrefs.setMonitorMethod(userId, "mpc", mpc);

                    MonitorMethod method = MonitorMethod.getMethodById(mpc);

                    if (method == MonitorMethod.Monitor_Method_DIY) {
                    	JSONObject diyObj = null;
                        // The DIY settings arrive as a JSON object encoded inside a string; if it
                        // fails to parse, diyObj stays null and no plan is changed.
                        String mpi = json.optString("mpi");
                    	try {
                            if (mpi != null)
                                diyObj = new JSONObject(mpi);
                        } catch (JSONException e) {
                            Logger.printThrowable(e);
                        }

                        if (diyObj != null) {
                            for (Object plan : plans) {

                            	JSONObject timeInfo = null;
                            	try {
                                    // Each plan's entry is keyed by "time" plus its time point id,
                                    // so point 3 reads "time3"; a missing or malformed entry skips
                                    // only that plan.
                                    String ti = diyObj.optString("time" + ((ModelMonitorPlan) plan).getTimePoint().getPointId());
                                	if (ti != null)
                                		timeInfo = new JSONObject(ti);
                                } catch (JSONException e) {
                                    Logger.printThrowable(e);
                                }
                                if (timeInfo != null) {
					            	((ModelMonitorPlan)plan).setRepeated(timeInfo.optInt("repeated"));

									((ModelMonitorPlan)plan).setEnable(timeInfo.optInt("enable"));

									((ModelMonitorPlan)plan).setHour(timeInfo.optInt("hour"));

									((ModelMonitorPlan)plan).setMinute(timeInfo.optInt("minute"));

                                    ((ModelMonitorPlan) plan).setModified(false);
	                                target.reminderDb.updateMonitorPlan((ModelMonitorPlan) plan);
                                }
                            }
                        }
                    } else {
	                    for (Object plan : plans) {
	                        // Non-DIY methods fill each plan from the method object; the plan is
	                        // then marked unmodified and saved, as in the DIY branch.
	                        method.setMethod((ModelMonitorPlan) plan);

	                        ((ModelMonitorPlan) plan).setModified(false);

	                        target.reminderDb.updateMonitorPlan((ModelMonitorPlan) plan);
	                    }
	                }

                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }
}
