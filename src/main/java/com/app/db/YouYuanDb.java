/*
 * Stores per-user state in a SQLite file named after the user id read when the shared instance is
 * created. A key/value table holds the login time and the task state, and further tables hold
 * message boxes, send states, new replies, head menu entries and tweets. Most public methods wrap
 * their work in a Job that runs on one shared daemon thread, one job at a time in submission
 * order, and post any result to the main thread. The login-time setter and the task-state methods
 * instead use the database directly on the calling thread. Rows keep each object as Gson JSON
 * beside the columns used for filtering and sorting.
 */
package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.app.YYApplication;
import com.app.model.MsgBox;
import com.app.model.NewReplyMsg;
import com.app.model.PraiseState;
import com.app.model.PushMsg;
import com.app.model.Tweet;
import com.app.model.UserBase;
import com.app.model.db.DBHeadMenu;
import com.app.model.db.DBTask;
import com.app.util.cache.YYPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 应用自己的本地库(每个用户一个): 登录时间、任务状态、消息盒子、消息发送状态、新回复、头条、鲜事。
 * 带回调的读写在后台线程按顺序执行, 回调在主线程
 */
public class YouYuanDb extends SQLiteOpenHelper {

    /**
     * Bound to the user id read when it was created; clearDbInstance must run before another
     * user's database can be opened.
     */
    private static YouYuanDb instance;
    /**
     * A single thread runs jobs strictly in submission order, so a save queued before a read is
     * visible to that read. The thread is a daemon, so it does not keep the JVM running.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "YouYuanDb");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_TASK = "task";
    /** 消息盒子过滤类型2~5对应的列, 类型1过滤全部未读 */
    private static final String[] FILTER_COLUMNS = {null, null, "no_head_img", "diff_provinces", "no_conform_age", "no_verify_identity"};

    private final Gson gson = new Gson();

    private YouYuanDb(Context context, String name) {
        super(context, name, null, 1);
    }

    public static YouYuanDb getInstance() {
        return getInstance(YYApplication.getInstance());
    }

    /**
     * The file name is fixed on first use: a null or empty user id gives youyuan.db, and user id
     * 123 gives youyuan_123.db.
     */
    public static synchronized YouYuanDb getInstance(Context context) {
        if (instance == null) {
            String uid = YYPreferences.getInstance().getUserId();
            instance = new YouYuanDb(context.getApplicationContext(),
                    "youyuan" + (uid == null || uid.length() == 0 ? "" : "_" + uid) + ".db");
        }
        return instance;
    }

    /** 退出登录时关闭, 下次按当前用户重新打开 */
    public static synchronized void clearDbInstance() {
        // The instance is dropped at once, so the next getInstance opens the new user's file.
        // Closing is queued behind the jobs already waiting, so those still finish against the old
        // file.
        if (instance != null) {
            final YouYuanDb db = instance;
            instance = null;
            EXECUTOR.execute(new Runnable() {
                public void run() {
                    db.close();
                }
            });
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // kv holds one row per key, written with replace-on-conflict upserts; the keys used are
        // login_time and task.
        db.execSQL("CREATE TABLE kv (k TEXT PRIMARY KEY, v TEXT)");
        // The four flag columns copy fields of the MsgBox JSON so that filterUnreadMsgBox can
        // select by them in SQL.
        db.execSQL("CREATE TABLE msg_box (uid TEXT PRIMARY KEY, is_read INTEGER, no_head_img INTEGER,"
                + " diff_provinces INTEGER, no_conform_age INTEGER, no_verify_identity INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE message (msg_id TEXT PRIMARY KEY, send_type INTEGER)");
        // id is UNIQUE, so saving a reply with a known id replaces the old row. SQLite lets NULL
        // ids repeat, so replies without an id always add a row.
        db.execSQL("CREATE TABLE new_reply (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, is_new INTEGER, json TEXT)");
        // type is the key, so at most one entry per type is kept.
        db.execSQL("CREATE TABLE head_menu (type INTEGER PRIMARY KEY, time INTEGER, json TEXT)");
        // time is TEXT, so ordering by it compares text.
        db.execSQL("CREATE TABLE tweet (id TEXT PRIMARY KEY, type INTEGER, user_id TEXT, time TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Receives null when the job threw, so results typed Boolean or Integer must be null-checked.
     */
    public interface IGetDBCallBack<T> {
        void callBack(T t);
    }

    public interface ISaveOkListener {
        void onSaveOk();
    }

    public interface IFilterOkListener {
        void onFilterOk(int filterCout);
    }

    /** 后台执行的一次读写 */
    private abstract class Job<T> {
        abstract T run(SQLiteDatabase db);
    }

    /**
     * getWritableDatabase is opened inside the job, on the worker thread. A RuntimeException is
     * printed and turns the result into null; the callback, if there is one, is still posted to
     * the main thread.
     */
    private <T> void run(final Job<T> job, final IGetDBCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            public void run() {
                T result = null;
                try {
                    result = job.run(getWritableDatabase());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final T r = result;
                if (callBack != null) {
                    MAIN.post(new Runnable() {
                        public void run() {
                            callBack.callBack(r);
                        }
                    });
                }
            }
        });
    }

    /**
     * Adapts a save listener; onSaveOk fires after the job whether or not it succeeded.
     */
    private <T> void run(Job<T> job, final ISaveOkListener listener) {
        run(job, listener == null ? null : new IGetDBCallBack<T>() {
            public void callBack(T t) {
                listener.onSaveOk();
            }
        });
    }

    /**
     * No row gives 0, and the cursor is closed even when reading fails.
     */
    private int count(SQLiteDatabase db, String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The first column of each row is parsed as JSON into cls, and the cursor is always closed.
     */
    private <T> ArrayList<T> jsonList(Cursor c, Class<T> cls) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), cls));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---------- 登录时间和任务状态 ----------

    private String getValue(String key) {
        // Reads on the calling thread, outside the job queue.
        Cursor c = getReadableDatabase().rawQuery("SELECT v FROM kv WHERE k = ?", new String[]{key});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private void setValue(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("k", key);
        cv.put("v", value);
        // Upsert: an existing row with the same key is replaced.
        getWritableDatabase().insertWithOnConflict("kv", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 上次保存的登录时间, 没有时为空串 */
    public void getLoginTime(IGetDBCallBack<String> callBack) {
        // Runs as a job, unlike setLoginTime; a missing value becomes an empty string.
        run(new Job<String>() {
            String run(SQLiteDatabase db) {
                String time = getValue(KEY_LOGIN_TIME);
                return time == null ? "" : time;
            }
        }, callBack);
    }

    /**
     * Writes at once on the calling thread, so it is not ordered against jobs still waiting in the
     * queue.
     */
    public void setLoginTime(String loginTime) {
        setValue(KEY_LOGIN_TIME, loginTime);
    }

    /** 当天的任务状态, 没有时为null */
    public DBTask getTaskState() {
        String json = getValue(KEY_TASK);
        return json == null ? null : gson.fromJson(json, DBTask.class);
    }

    public void saveTaskState(DBTask task) {
        setValue(KEY_TASK, gson.toJson(task));
    }

    /** 保存任务状态, 并记下它所属的登录时间 */
    public void saveTaskState(DBTask task, String loginTime) {
        // Two separate writes, task first, with no transaction around them.
        saveTaskState(task);
        setLoginTime(loginTime);
    }

    public void clearTaskState() {
        getWritableDatabase().delete("kv", "k = ?", new String[]{KEY_TASK});
    }

    // ---------- 消息盒子 ----------

    public void saveMessageBoxAsync(final List<MsgBox> list, ISaveOkListener listener) {
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                // One transaction covers the whole list, so the rows are committed together or not
                // at all. A box whose uid already exists replaces the old row.
                db.beginTransaction();
                try {
                    for (MsgBox box : list) {
                        ContentValues cv = new ContentValues();
                        cv.put("uid", box.getUid());
                        cv.put("is_read", box.getIsRead());
                        cv.put("no_head_img", box.getNoHeadImg());
                        cv.put("diff_provinces", box.getDiffProvinces());
                        cv.put("no_conform_age", box.getNoConformAge());
                        cv.put("no_verify_identity", box.getNoVerifyIdentity());
                        cv.put("json", gson.toJson(box));
                        db.insertWithOnConflict("msg_box", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return null;
            }
        }, listener);
    }

    /** 本地是否已有消息盒子 */
    public void isInitMsgBox(IGetDBCallBack<Boolean> callBack) {
        run(new Job<Boolean>() {
            Boolean run(SQLiteDatabase db) {
                return count(db, "SELECT COUNT(*) FROM msg_box") > 0;
            }
        }, callBack);
    }

    /** 未读的消息盒子数 */
    public void getAllUnreadMsgBoxCount(IGetDBCallBack<Integer> callBack) {
        run(new Job<Integer>() {
            Integer run(SQLiteDatabase db) {
                return count(db, "SELECT COUNT(*) FROM msg_box WHERE is_read = 0");
            }
        }, callBack);
    }

    /** 点开会话后设为已读 */
    public void setRead(final String uid) {
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                ContentValues cv = new ContentValues();
                cv.put("is_read", 1);
                // An unknown uid updates no row.
                db.update("msg_box", cv, "uid = ?", new String[]{uid});
                return null;
            }
        }, (ISaveOkListener) null);
    }

    /**
     * 免打扰过滤: 把符合类型的未读消息盒子设为已读。1全部未读, 2无头像, 3异地, 4年龄不符, 5未认证
     */
    public void filterUnreadMsgBox(final int type, final IFilterOkListener listener) {
        run(new Job<Integer>() {
            Integer run(SQLiteDatabase db) {
                String where = "is_read = 0";
                // Types 2 to 5 add the matching flag column. Type 1 and any value outside that
                // range fall back to all unread boxes. Example: type 3 gives is_read = 0 AND
                // diff_provinces = 1. The job returns the number of rows changed.
                if (type > 1 && type < FILTER_COLUMNS.length) {
                    where += " AND " + FILTER_COLUMNS[type] + " = 1";
                }
                ContentValues cv = new ContentValues();
                cv.put("is_read", 1);
                return db.update("msg_box", cv, where, null);
            }
        }, listener == null ? null : new IGetDBCallBack<Integer>() {
            public void callBack(Integer count) {
                // A failed job yields null, which is reported as 0.
                listener.onFilterOk(count == null ? 0 : count);
            }
        });
    }

    /** 解锁后, 消息盒子里这个用户的头像不再锁定 */
    public void setMsgBoxHeadUnlock(final String uid) {
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                String[] args = {uid};
                // Only the JSON copy is edited: the box is read back, its user's lock flag set to
                // 0 and the JSON rewritten, while the flag columns stay as they were. A missing
                // box, or one without a UserBase, is left untouched.
                ArrayList<MsgBox> boxes = jsonList(db.rawQuery("SELECT json FROM msg_box WHERE uid = ?", args), MsgBox.class);
                if (boxes.size() > 0 && boxes.get(0).getUserBase() != null) {
                    MsgBox box = boxes.get(0);
                    box.getUserBase().setIsLock(0);
                    ContentValues cv = new ContentValues();
                    cv.put("json", gson.toJson(box));
                    db.update("msg_box", cv, "uid = ?", args);
                }
                return null;
            }
        }, (ISaveOkListener) null);
    }

    /** 记下消息的发送状态 */
    public void setMsgSendType(final String msgId, final int sendType) {
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                ContentValues cv = new ContentValues();
                cv.put("msg_id", msgId);
                cv.put("send_type", sendType);
                // Upsert keyed on msg_id, so the latest send state for a message wins.
                db.insertWithOnConflict("message", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            }
        }, (ISaveOkListener) null);
    }

    // ---------- 新回复 ----------

    public void saveNewReplyMsg(final NewReplyMsg msg, ISaveOkListener listener) {
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                // The id is read from the serialised JSON, not from a getter; a missing or null id
                // is stored as NULL.
                JsonElement id = gson.toJsonTree(msg).getAsJsonObject().get("id");
                ContentValues cv = new ContentValues();
                cv.put("id", id == null || id.isJsonNull() ? null : id.getAsString());
                // is_new is the column that getNewReplyMsgCount counts.
                cv.put("is_new", msg.isNewMsg() ? 1 : 0);
                cv.put("json", gson.toJson(msg));
                db.insertWithOnConflict("new_reply", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            }
        }, listener);
    }

    /** [新回复消息数, 用户数]; 新回复不带发送者, 每条按一个用户计 */
    public void getNewReplyMsgCount(IGetDBCallBack<int[]> callBack) {
        run(new Job<int[]>() {
            int[] run(SQLiteDatabase db) {
                int n = count(db, "SELECT COUNT(*) FROM new_reply WHERE is_new = 1");
                return new int[]{n, n};
            }
        }, callBack);
    }

    // ---------- 头条 ----------

    /** 推送存为该类型的头条, 带用户的类型把用户存进extra */
    public void saveHeadMenuAsync(final PushMsg push, ISaveOkListener listener) {
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                // The user comes from the push or, failing that, from its MsgBox; with neither,
                // the entry has no user.
                UserBase user = push.getUserBase();
                if (user == null && push.getMsgBox() != null) {
                    user = push.getMsgBox().getUserBase();
                }
                // The time is the moment of saving in milliseconds. The row replaces any earlier
                // entry of the same type, so only the latest push per type is kept.
                DBHeadMenu menu = new DBHeadMenu(push.getType(), System.currentTimeMillis(), push.getText(),
                        user == null ? null : gson.toJson(user));
                ContentValues cv = new ContentValues();
                cv.put("type", push.getType());
                cv.put("time", menu.getTime());
                cv.put("json", gson.toJson(menu));
                db.insertWithOnConflict("head_menu", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                return null;
            }
        }, listener);
    }

    /** 未过期的头条, 新的在前; 过期的删掉 */
    public void getHeadMenuList(IGetDBCallBack<List<DBHeadMenu>> callBack) {
        run(new Job<List<DBHeadMenu>>() {
            List<DBHeadMenu> run(SQLiteDatabase db) {
                // SQL sorts by time, newest first. Expired entries are deleted inside the same
                // job, so they are gone before the caller sees the list.
                ArrayList<DBHeadMenu> list = jsonList(db.rawQuery("SELECT json FROM head_menu ORDER BY time DESC", null), DBHeadMenu.class);
                ArrayList<DBHeadMenu> result = new ArrayList<DBHeadMenu>();
                for (DBHeadMenu menu : list) {
                    if (menu.isExpire()) {
                        db.delete("head_menu", "type = ?", new String[]{menu.getType()});
                    } else {
                        result.add(menu);
                    }
                }
                return result;
            }
        }, callBack);
    }

    public void deleteHeadMenu(final int type, IGetDBCallBack<Void> callBack) {
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                db.delete("head_menu", "type = ?", new String[]{String.valueOf(type)});
                return null;
            }
        }, callBack);
    }

    // ---------- 鲜事 ----------

    private void putTweet(SQLiteDatabase db, Tweet tweet, Integer type) {
        // A null type updates only the JSON of an existing row and keeps its type, user and time;
        // an unknown id then changes nothing.
        ContentValues cv = new ContentValues();
        cv.put("json", gson.toJson(tweet));
        if (type == null) {
            db.update("tweet", cv, "id = ?", new String[]{tweet.getId()});
            return;
        }
        cv.put("id", tweet.getId());
        cv.put("type", type);
        cv.put("user_id", tweet.getUserBase() == null ? null : tweet.getUserBase().getId());
        cv.put("time", tweet.getTime());
        // With a type, the row is upserted with all columns, so a tweet saved again under another
        // type moves to that type.
        db.insertWithOnConflict("tweet", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveTweetListAsync(final List<Tweet> list, final int type, ISaveOkListener listener) {
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                // One transaction for the list: all tweets are stored or none.
                db.beginTransaction();
                try {
                    for (Tweet tweet : list) {
                        putTweet(db, tweet, type);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return null;
            }
        }, listener);
    }

    public void getTweetTotalCount(final int type, IGetDBCallBack<Integer> callBack) {
        run(new Job<Integer>() {
            Integer run(SQLiteDatabase db) {
                return count(db, "SELECT COUNT(*) FROM tweet WHERE type = ?", String.valueOf(type));
            }
        }, callBack);
    }

    /** 第index页(从1起), 每页size条, 新的在前 */
    public void getAllTweetList(final int index, final int size, final int type, IGetDBCallBack<List<Tweet>> callBack) {
        run(new Job<List<Tweet>>() {
            List<Tweet> run(SQLiteDatabase db) {
                // The offset is (index - 1) * size: index 3 with size 20 skips 40 rows and returns
                // rows 41 to 60. rowid breaks ties between equal times, which keeps the order
                // stable between pages.
                return jsonList(db.rawQuery("SELECT json FROM tweet WHERE type = ? ORDER BY time DESC, rowid LIMIT ? OFFSET ?",
                        new String[]{String.valueOf(type), String.valueOf(size), String.valueOf((index - 1) * size)}), Tweet.class);
            }
        }, callBack);
    }

    /** 保存一条鲜事的新状态(赞、评论、关注) */
    public void updateNewTweet(final Tweet tweet) {
        // Only an already stored tweet is changed, and its type and time stay.
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                putTweet(db, tweet, null);
                return null;
            }
        }, (ISaveOkListener) null);
    }

    /** 按服务器返回的赞状态更新本地鲜事 */
    public void updateTweetState(final List<PraiseState> states, ISaveOkListener listener) {
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                for (PraiseState state : states) {
                    // Each state is looked up by tweet id, and states for tweets not stored
                    // locally are skipped. The updates run without a transaction.
                    ArrayList<Tweet> list = jsonList(db.rawQuery("SELECT json FROM tweet WHERE id = ?",
                            new String[]{state.getTweetId()}), Tweet.class);
                    if (list.size() > 0) {
                        Tweet tweet = list.get(0);
                        tweet.setIsPraise(state.getIsPraise());
                        tweet.setPraiseNum(state.getPraiseNum());
                        putTweet(db, tweet, null);
                    }
                }
                return null;
            }
        }, listener);
    }

    public void deleteTweet(final String tweetId, ISaveOkListener listener) {
        run(new Job<Void>() {
            Void run(SQLiteDatabase db) {
                db.delete("tweet", "id = ?", new String[]{tweetId});
                return null;
            }
        }, listener);
    }

    /** 本地有这个用户的鲜事时才回调 */
    public void checkUserNewThingExist(final String userId, final ISaveOkListener listener) {
        // The listener is called only when at least one tweet by this user exists. No call comes
        // when none exists or when the job failed.
        run(new Job<Boolean>() {
            Boolean run(SQLiteDatabase db) {
                return count(db, "SELECT COUNT(*) FROM tweet WHERE user_id = ?", userId) > 0;
            }
        }, new IGetDBCallBack<Boolean>() {
            public void callBack(Boolean exist) {
                if (Boolean.TRUE.equals(exist) && listener != null) {
                    listener.onSaveOk();
                }
            }
        });
    }
}
