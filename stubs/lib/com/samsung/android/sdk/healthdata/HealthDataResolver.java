// Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata), for a device without S Health:
// reads and inserts, which fail (IllegalStateException) as the store is not connected.
package com.samsung.android.sdk.healthdata;

import android.database.Cursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class HealthDataResolver {

    public static class Filter {
        private final String description;

        private Filter(String description) {
            this.description = description;
        }

        public static Filter and(Filter first, Filter second) {
            return new Filter("(" + first.description + " AND " + second.description + ")");
        }

        public static Filter greaterThanEquals(String property, long value) {
            return new Filter(property + " >= " + value);
        }

        public static Filter lessThanEquals(String property, long value) {
            return new Filter(property + " <= " + value);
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

    private final HealthDataStore store;

    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        store.checkConnected();
        return null;
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        store.checkConnected();
        return null;
    }
}
