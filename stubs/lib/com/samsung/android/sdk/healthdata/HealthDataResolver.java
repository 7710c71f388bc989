// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata): inserts into and reads from
// Samsung Health's store (see HealthDataStore) over a connected store (else IllegalStateException). An inserted
// record also holds "pkg_name" (the inserting app) and "deviceuuid"; a read answers the records of its data type
// that pass its filter, with the asked properties (all when none are asked).
package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Inserts and reads use the record list of the store's platform object, held in memory, not
 * Samsung Health's own database. Each result is ready when the call returns; only its delivery to
 * the listener waits for the handler.
 */
public class HealthDataResolver {

    public static class Filter {
        private final String description;
        private final Filter first;
        private final Filter second;
        private final String property;
        private final long value;
        private final int sign; // 1: property >= value, -1: property <= value, 0: first AND second

        private Filter(String description, Filter first, Filter second, String property, long value, int sign) {
            this.description = description;
            this.first = first;
            this.second = second;
            this.property = property;
            this.value = value;
            this.sign = sign;
        }

        public static Filter and(Filter first, Filter second) {
            return new Filter("(" + first.description + " AND " + second.description + ")", first, second, null, 0, 0);
        }

        public static Filter greaterThanEquals(String property, long value) {
            return new Filter(property + " >= " + value, null, null, property, value, 1);
        }

        public static Filter lessThanEquals(String property, long value) {
            return new Filter(property + " <= " + value, null, null, property, value, -1);
        }

        boolean matches(ContentValues record) {
            if (sign == 0) {
                return first.matches(record) && second.matches(record);
            }
            Long recorded = record.getAsLong(property);
            // The property is read through ContentValues.getAsLong, so a float is truncated, and a
            // missing or non-numeric value gives null and never matches. For example,
            // greaterThanEquals("start_time", 100) against 90 gives compare -1 times 1, which is
            // -1, so no match; lessThanEquals with the same numbers gives -1 times -1, which is 1,
            // so it matches.
            return recorded != null && Long.compare(recorded, value) * sign >= 0;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    public static class InsertRequest {
        private final String dataType;
        private final List<HealthData> data = new ArrayList<HealthData>();

        private InsertRequest(String dataType) {
            this.dataType = dataType;
        }

        public void addHealthData(HealthData healthData) {
            data.add(healthData);
        }

        public static class Builder {
            private String dataType;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public InsertRequest build() {
                return new InsertRequest(dataType);
            }
        }
    }

    public static class ReadRequest {
        private final String dataType;
        private final String[] properties;
        private final Filter filter;

        private ReadRequest(String dataType, String[] properties, Filter filter) {
            this.dataType = dataType;
            this.properties = properties;
            this.filter = filter;
        }

        public static class Builder {
            private String dataType;
            private String[] properties;
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setProperties(String[] properties) {
                this.properties = properties;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public ReadRequest build() {
                return new ReadRequest(dataType, properties, filter);
            }
        }
    }

    public static class ReadResult extends HealthResultHolder.BaseResult {
        private final Cursor cursor;

        public ReadResult(int status, Cursor cursor) {
            super(status);
            this.cursor = cursor;
        }

        public Cursor getResultCursor() {
            return cursor;
        }
    }

    /** A result known at once, handed to the listener on the handler's thread. */
    static final class Pending<T extends HealthResultHolder.BaseResult> implements HealthResultHolder<T> {
        private final T result;
        private final Handler handler;

        Pending(T result, Handler handler) {
            this.result = result;
            this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        }

        @Override
        public void setResultListener(final ResultListener<T> listener) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        }
    }

    private final HealthDataStore store;
    private final Handler handler;

    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
        this.handler = handler;
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        store.checkConnected();
        HealthDataStore.Platform platform = store.platform();
        synchronized (platform) {
            for (HealthData data : request.data) {
                ContentValues record = new ContentValues(data.values);
                record.put("pkg_name", store.context.getPackageName());
                record.put("deviceuuid", data.sourceDevice);
                record.put(DATA_TYPE, request.dataType);
                platform.records.add(record);
            }
        }
        HealthDataObserver.notifyChange(platform, request.dataType);
        return new Pending<HealthResultHolder.BaseResult>(
                new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL), handler);
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        store.checkConnected();
        HealthDataStore.Platform platform = store.platform();
        List<ContentValues> found = new ArrayList<ContentValues>();
        Set<String> columns = new LinkedHashSet<String>();
        synchronized (platform) {
            for (ContentValues record : platform.records) {
                if (request.dataType.equals(record.getAsString(DATA_TYPE))
                        && (request.filter == null || request.filter.matches(record))) {
                    found.add(record);
                    columns.addAll(record.keySet());
                }
            }
        }
        columns.remove(DATA_TYPE);
        if (request.properties != null) {
            columns = new LinkedHashSet<String>(Arrays.asList(request.properties));
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues record : found) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : columns) {
                row.add(record.get(column));
            }
        }
        return new Pending<ReadResult>(new ReadResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL, cursor), handler);
    }

    private static final String DATA_TYPE = "data_type";
}
