/*
 * Supplies the Room wiring for the chat history store: a change tracker over its three tables, an
 * SQLite open helper that routes create, upgrade and open events into OpenCallback, and the
 * converter map for the two DAOs. Each method first offers the call to the static interceptor $ic.
 * When $ic is set and returns a non-null result, that result is returned as is and the default
 * body is skipped. The default bodies share no state with each other.
 */
package com.baidu.newapp.chathistory.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.ChatHistoryDao;
import dao.ChatHistoryDao_Impl;
import dao.ChatMaterialDao;
import dao.ChatMaterialDao_Impl;

public final class ChatHistoryDatabase_Impl extends ChatHistoryDatabase {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * When $ic is set, the interceptor sees the construction first. If it sets bit 1 of the
     * context flag, it also runs its own body with this instance as thisArg. Otherwise the
     * constructor does nothing beyond super().
     */
    public ChatHistoryDatabase_Impl() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048576, this)) != null) {
            return (InvalidationTracker) invokeV.objValue;
        }
        // the FTS table is a shadow of the history table
        HashMap<String, String> shadowTablesMap = new HashMap<>(1);
        shadowTablesMap.put("chat_history_fts_tb", "chat_history_tb");
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // These three names are the tables whose writes the tracker watches. Because the FTS table
        // is mapped to chat_history_tb, observers of chat_history_fts_tb are notified when
        // chat_history_tb changes, even though the FTS table is only written by triggers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "chat_history_tb", "chat_history_fts_tb", "chat_material_tb");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048577, this, databaseConfiguration)) != null) {
            return (SupportSQLiteOpenHelper) invokeL.objValue;
        }
        // RoomOpenHelper checks the identity hash stored in the file against these strings on
        // open. OpenCallback.createAllTables writes the first string into room_master_table, so
        // the two copies must always match or an existing file fails the check.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new OpenCallback(this, 1), "5f527dc249bef04e6915caea8af8b040", "fe1bbc5e441bb31a810b4b3a0123801f");
        // The RoomOpenHelper becomes the SQLite callback, so every create, upgrade and open of the
        // named file passes through it to OpenCallback.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override // androidx.room.RoomDatabase
    public List getAutoMigrations(Map map) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // Unless the interceptor answers, there are no auto-migrations and the list is empty.
        return (interceptable == null || (invokeL = interceptable.invokeL(1048578, this, map)) == null) ? Arrays.asList(new Migration[0]) : (List) invokeL.objValue;
    }

    @Override // androidx.room.RoomDatabase
    public Set getRequiredAutoMigrationSpecs() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048579, this)) == null) ? new HashSet() : (Set) invokeV.objValue;
    }

    @Override // androidx.room.RoomDatabase
    public Map getRequiredTypeConverters() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048580, this)) != null) {
            return (Map) invokeV.objValue;
        }
        // Each DAO interface maps to the converter list that its generated implementation reports,
        // so Room can check those against the converters supplied when the database was built.
        HashMap hashMap = new HashMap();
        hashMap.put(ChatHistoryDao.class, ChatHistoryDao_Impl.getRequiredConverters());
        hashMap.put(ChatMaterialDao.class, ChatMaterialDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
