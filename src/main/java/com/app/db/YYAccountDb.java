/*
 * Keeps saved login accounts in a local FinalDb database named account.db, reached through a
 * lazily created shared instance. Saves and deletes run on new threads with no completion signal,
 * while the account list is read through an AsyncTask and handed to an IGetDBCallBack; nothing
 * orders these background jobs against one another.
 */
package com.app.db;

import android.content.Context;
import android.os.Environment;

import com.app.constants.ConfigConstants;
import com.app.model.AccountInfo;
import com.app.util.Tools;
import com.yy.core.AsyncTask;
import com.yy.util.LogUtils;
import com.yy.util.db.FinalDb;
import com.yy.util.file.FileConstants;

import java.util.List;

public class YYAccountDb {
  private String dbName = "account.db";
  private static YYAccountDb instance;
  private final FinalDb db;//定义FinalDb db
  
  public YYAccountDb(Context context) {
      // The database file goes under the external storage resource directory when the config flag
      // asks for it or internal memory is reported full; otherwise FinalDb's default location is
      // used.
      if(ConfigConstants.IS_DB_TO_SDCARD || Tools.isInternalMemoryFull(context, true)){
          this.db = FinalDb.create(context, Environment.getExternalStorageDirectory()
      .getPath() + FileConstants.RESOURCE_DIRECTORY, dbName, true);
      }
      else {
          this.db = FinalDb.create(context, dbName);
      }
      if(LogUtils.DEBUG){
          LogUtils.d("isInternalMemoryFull YYAccountDb db path " + db.getPath());;
      }
  }
  
  /**
   * Synchronized so two first callers cannot both build an instance; the context from the first
   * call is the one kept, and the public constructor still allows separate instances.
   */
  public synchronized static YYAccountDb getInstance(Context context) {
      if (instance == null) {
          instance = new YYAccountDb(context);
      }
      return instance;
  }
  
   /**
    * 账号保存到本地数据库
    * @param account 账号实体
    */
   public void saveAccountInfo ( final AccountInfo account) {
        new Thread(new Runnable() {
            public void run() {
                // Keyed on the member id, so saving the same member again updates that row instead
                // of adding one.
                db.saveOrUpdate(account, account.getMemberId(), AccountInfo.class);
            }
        }).start();
    }
   
   /**
    * 查询最新的账号列表
    * @param listener
    */
   public void getAccountList(final IGetDBCallBack<List<AccountInfo>> listener) {
       AsyncTask<Void, Void, List<AccountInfo>> task = new AsyncTask<Void, Void, List<AccountInfo>>() {
           @Override
           protected List<AccountInfo> doInBackground(Void... params) {
                // Sorted by time descending, so the newest account comes first.
                return db.findAll(AccountInfo.class, "time desc");
           }
           @Override
            protected void onPostExecute(List<AccountInfo> result) {
                listener.callBack(result);
            }
       };
       task.execute();
   }
   /**
    * 删除账号
    * @param memberId
    */
   public void deleteAccount(final String memberId) {
     new Thread(new Runnable() {
            public void run() {
                db.deleteDb(memberId);
                // Both calls run on one thread in this order, and neither reports back, so a
                // getAccountList started right after may still list the account.
                db.deleteById(AccountInfo.class, memberId);
            }
        }).start();;
   }
   
    public interface IGetDBCallBack<T> {
        public void callBack(T t);
    }
}
