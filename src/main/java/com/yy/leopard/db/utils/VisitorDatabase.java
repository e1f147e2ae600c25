/*
 * Queries and writes the visitor table through ThreadsUtil and passes each result to an optional
 * callback. The recent and expired queries compare visit times with a cutoff seven days before the
 * moment of the call, worked out on the caller's thread rather than when the query runs. insert
 * fills in each visitor's visit count from the stored row before writing.
 */
package com.yy.leopard.db.utils;

import androidx.annotation.Nullable;

import com.yy.leopard.bizutils.ResultCallBack;
import com.yy.leopard.bizutils.ThreadRequest;
import com.yy.leopard.bizutils.ThreadsUtil;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.scenario.DataUtil;
import com.yy.leopard.comutils.TimeSyncUtil;
import com.yy.leopard.db.AppDatabase;
import com.yy.leopard.entities.Visitor;

import java.util.List;

public class VisitorDatabase {
    public static void getVisitorCount(@Nullable ResultCallBack<Integer> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().visitorDao().getCount();
            }
        }, resultCallBack);
    }

    public static void getExpiredVisitorCount(@Nullable ResultCallBack<Integer> resultCallBack) {
        // 七天前
        final long totalTime = System.currentTimeMillis() - 604800000L;
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().visitorDao().getCountBefore(totalTime);
            }
        }, resultCallBack);
    }

    public static void getRecentVisitors(@Nullable ResultCallBack<List<Visitor>> resultCallBack) {
        final long totalTime = TimeSyncUtil.currentTimeMillis() - 604800000L;
        ThreadsUtil.execute(new ThreadRequest<List<Visitor>>() {
            @Override
            public List<Visitor> run() {
                // Keeps visitors after the cutoff for the current uid, and that uid is read when
                // the request runs, not when the method is called.
                return AppDatabase.getmInstance().visitorDao().getVisitorsAfter(totalTime, UserUtil.getUid());
            }
        }, resultCallBack);
    }

    public static void getRecentVisitorCount(@Nullable ResultCallBack<Integer> resultCallBack) {
        final long totalTime = TimeSyncUtil.currentTimeMillis() - 604800000L;
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().visitorDao().getCountAfter(totalTime, UserUtil.getUid());
            }
        }, resultCallBack);
    }

    public static void getVisitorsByType(final int itemCount, @Nullable ResultCallBack<List<Visitor>> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<List<Visitor>>() {
            @Override
            public List<Visitor> run() {
                return AppDatabase.getmInstance().visitorDao().getVisitors(itemCount);
            }
        }, resultCallBack);
    }

    public static void insert(final Visitor[] items, @Nullable ResultCallBack<long[]> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<long[]>() {
            @Override
            public long[] run() {
                // The Visitor objects in the caller's array are changed in place. A visitor
                // already stored for the same user and current user gets the stored count plus one
                // (3 becomes 4), and a new one gets a count from DataUtil.getRadomVisitorTimes.
                for (Visitor item : items) {
                    Visitor visitor = AppDatabase.getmInstance().visitorDao().getVisitor(item.getUserId(), item.getCurrentUserId());
                    if (visitor != null) {
                        item.setVisitTimes(visitor.getVisitTimes() + 1);
                    } else {
                        item.setVisitTimes(DataUtil.getRadomVisitorTimes());
                    }
                }
                // All items are written in one call after their counts are set; the lookups and
                // the insert are separate DAO calls with no lock around them.
                return AppDatabase.getmInstance().visitorDao().insert(items);
            }
        }, resultCallBack);
    }

    /**
     * Fire-and-forget: a null callback is passed, so the caller gets no row count.
     */
    public static void update(final Visitor... items) {
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().visitorDao().update(items);
            }
        }, null);
    }

}
