package com.mirelor.testing;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Test isolation: Robolectric gives each test method a new Application, but the app's process-wide
 * singletons keep the first one. reset() clears, in the classes below, every static non-final field
 * that holds the class's own instance, a Context or a collection (e.g. AppManager's activity stack),
 * so the next test builds them again with its own Application. Call it from an @After: the next
 * test's Application is created (and its onCreate run) before any @Before.
 */
public final class Singletons {

    private static final String[] HOLDERS = {
            "com.mirelor.app.AppConfig",
            "com.mirelor.app.ModuleRouter",
            "com.mirelor.askdoctor.main.addpicture.AlbumHelper",
            "com.mirelor.askdoctor.router.AskDoctorRouter",
            "com.mirelor.board.main.views.BoardDataStore",
            "com.mirelor.common.net.api.ApiClient",
            "com.mirelor.common.net.client.HttpRequestClient",
            "com.mirelor.common.net.volley.DRUImageCache",
            "com.mirelor.common.net.volley.RequestManager",
            "com.mirelor.common.push.PushDispatcher",
            "com.mirelor.common.settings.AppSettings",
            "com.mirelor.common.ui.activities.AppManager",
            "com.mirelor.common.ui.views.LoadingDialog",
            "com.mirelor.common.utils.DiskCacheManager",
            "com.mirelor.common.utils.ErrorCodeMapper",
            "com.mirelor.data.DataModule",
            "com.mirelor.data.db.DataRecordDao",
            "com.mirelor.data.db.StorageDatabaseManager",
            "com.mirelor.data.main.DataFragment",
            "com.mirelor.data.module.DataModule",
            "com.mirelor.device.DeviceService",
            "com.mirelor.doctor.account.DoctorAccountModule",
            "com.mirelor.doctor.account.db.DoctorAccountDao",
            "com.mirelor.doctor.account.module.DoctorAccountActivityRegistry",
            "com.mirelor.doctor.information.router.InfoActivityRouter",
            "com.mirelor.doctor.main.DoctorMainModule",
            "com.mirelor.doctor.main.router.DoctorMainRouter",
            "com.mirelor.doctor.message.DoctorMessageModule",
            "com.mirelor.doctor.patients.DoctorPatientsModule",
            "com.mirelor.doctor.patients.module.PatientModule",
            "com.mirelor.doctor.patients.provider.PatientManager",
            "com.mirelor.foodsport.FoodSportModule",
            "com.mirelor.foodsport.db.FoodSportDbHelper",
            "com.mirelor.foodsport.db.FoodSportDbManager",
            "com.mirelor.foodsport.db.FoodSportDbManager2",
            "com.mirelor.log.LogManager",
            "com.mirelor.main.navigation.AppRouteRegistry",
            "com.mirelor.message.FriendListManager",
            "com.mirelor.message.activityregistry.ActivityRegistry",
            "com.mirelor.message.db.FriendManager",
            "com.mirelor.message.main.MessageMainFragment",
            "com.mirelor.rankinglist.db.RankingDao",
            "com.mirelor.rankinglist.router.RankingRouter",
            "com.mirelor.reminder.ReminderModule",
            "com.mirelor.reminder.alarm.AlarmKlaxonService",
            "com.mirelor.reminder.db.ReminderDao",
            "com.mirelor.reminder.module.ReminderRouter",
            "com.mirelor.settings.SettingsModule",
            "com.mirelor.settings.db.NoticeManager",
            "com.mirelor.settings.module.SettingsNavigator",
            "com.mirelor.study.StudyActivityModule",
            "com.mirelor.study.book.BookDatabase",
            "com.mirelor.study.book.db.BookDataManager",
            "com.mirelor.study.dao.RecommandManager",
            "com.mirelor.study.dao.StudyDatabase",
            "com.mirelor.study.dao.TipsManager",
            "com.mirelor.study.fragments.BooksFragment",
            "com.mirelor.study.fragments.MyLibraryFragment",
            "com.mirelor.third.im.RongCloudMessager",
            "com.mirelor.third.push.MirelorPushClient",
            "com.mirelor.third.share.ShareClient",
            "com.mirelor.third.shealth.SHealthManager",
            "com.mirelor.treasure.module.TreasureModule",
            "com.mirelor.user.UserModule",
            "com.mirelor.user.db.UserDataManager",
            "com.mirelor.user.module.UserActivityModule",
            "com.mirelor.xing.router.ActivityRouter",
    };

    private Singletons() {
    }

    public static void reset() {
        ClassLoader loader = Singletons.class.getClassLoader();
        // let the sync thread finish what this test started: work that outlives the test would reach the
        // next test's content resolver and register this test's provider (and files) there
        try {
            Field worker = Class.forName("com.mirelor.sync.SyncEvents", false, loader).getDeclaredField("WORKER");
            worker.setAccessible(true);
            ((java.util.concurrent.ExecutorService) worker.get(null)).submit(() -> { })
                    .get(20, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception ignored) { // nothing queued, or still busy: go on
        }
        // and for the AsyncTasks still at work: a screen's load that outlives its test finds the databases
        // closed, and the app's crash handler then ends the whole test process
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        try {
            drained.await(20, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException ignored) { // go on
        }
        // FileProvider keeps each authority's roots (cache and external folders) for the process; each test has
        // its own folders, so the next test builds them again
        try {
            Field cache = Class.forName("android.support.v4.content.FileProvider", false, loader).getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (Exception ignored) { // not in the build
        }
        for (String name : HOLDERS) {
            Class<?> c;
            try {
                c = Class.forName(name, false, loader);
            } catch (Throwable notBuilt) { // left out of the build
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m)
                        || !(t == c || Context.class.isAssignableFrom(t) || Collection.class.isAssignableFrom(t))) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (Throwable ignored) { // a class whose static setup fails here is not in use
                }
            }
        }
    }
}
