/*
 * Acts as Room's open-helper delegate for the chat history store. It creates, drops, validates and
 * migrates chat_history_tb, its external-content FTS4 table chat_history_fts_tb, and
 * chat_material_tb, and forwards lifecycle events to the callbacks on the ChatHistoryDatabase_Impl
 * it holds. RoomOpenHelper calls createAllTables then onCreate for a new file, brackets migrations
 * with onPreMigrate and onPostMigrate, and calls onOpen once the file is usable. The FTS table
 * stays in step with chat_history_tb only through four triggers, which onPreMigrate removes and
 * onPostMigrate recreates. Like ChatHistoryDatabase_Impl, each method yields to the static
 * interceptor $ic when that returns a non-null result.
 */
package com.baidu.newapp.chathistory.databases;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class OpenCallback extends RoomOpenHelper.Delegate {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Holds the database that receives callback forwarding and, in onOpen, the open connection. It
     * is assigned only on the non-intercepted constructor path.
     */
    public ChatHistoryDatabase_Impl database;

    /**
     * Java requires super() to come first, so the interceptor check runs inside the argument list
     * through interceptInit, and its result is handed to the private constructor.
     */
    public OpenCallback(ChatHistoryDatabase_Impl chatHistoryDatabase_Impl, int version) {
        this(chatHistoryDatabase_Impl, version, interceptInit(chatHistoryDatabase_Impl, version));
    }

    private OpenCallback(ChatHistoryDatabase_Impl chatHistoryDatabase_Impl, int version, InitContext initContext) {
        // When intercepted, the version comes from callArgs[0] instead of the argument. It must be a
        // non-null Integer, or unboxing throws.
        super(initContext != null ? (Integer) initContext.callArgs[0] : version);
        // When the constructor is intercepted, the interceptor's body runs in place of the field
        // assignment, so database is left for it to set.
        if (initContext != null) {
            initContext.thisArg = this;
            $ic.invokeInitBody(65536, initContext);
            return;
        }
        this.database = chatHistoryDatabase_Impl;
    }

    // Returns the init context when the interceptor takes over this constructor, else null.
    private static InitContext interceptInit(ChatHistoryDatabase_Impl chatHistoryDatabase_Impl, int version) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            // initArgs carries the database and the boxed version so the interceptor can read
            // them. Bit 1 of the flag it sets decides whether it takes over the constructor.
            Object[] objArr = new Object[2];
            newInitContext.initArgs = objArr;
            objArr[0] = chatHistoryDatabase_Impl;
            objArr[1] = Integer.valueOf(version);
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                return newInitContext;
            }
        }
        return null;
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, supportSQLiteDatabase) == null) {
            // IF NOT EXISTS on every statement makes a repeated call leave an existing file
            // unchanged.
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `chat_history_tb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_id` TEXT NOT NULL, `bot_id` TEXT NOT NULL, `session_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `content` TEXT NOT NULL, `uk` TEXT NOT NULL, `time` INTEGER NOT NULL, `message_type` INTEGER NOT NULL)");
            // The unique index means a second row with the same type_id, bot_id, session_id,
            // message_id and uk collides with the first; what happens then depends on the conflict
            // strategy of the insert.
            supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_history_tb_type_id_bot_id_session_id_message_id_uk` ON `chat_history_tb` (`type_id`, `bot_id`, `session_id`, `message_id`, `uk`)");
            // content=`chat_history_tb` makes this an external-content FTS4 table. It keeps only
            // the index, and each docid must equal the rowid of a base row, which the triggers
            // below maintain.
            supportSQLiteDatabase.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `chat_history_fts_tb` USING FTS4(`content` TEXT NOT NULL, tokenize=mmicu, content=`chat_history_tb`)");
            // The BEFORE triggers delete the old index entry while OLD.content is still readable,
            // and the AFTER triggers insert the new one. For example, updating row 7 deletes docid
            // 7 first and then reinserts it with the new content.
            supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_chat_history_fts_tb_BEFORE_UPDATE BEFORE UPDATE ON `chat_history_tb` BEGIN DELETE FROM `chat_history_fts_tb` WHERE `docid`=OLD.`rowid`; END");
            supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_chat_history_fts_tb_BEFORE_DELETE BEFORE DELETE ON `chat_history_tb` BEGIN DELETE FROM `chat_history_fts_tb` WHERE `docid`=OLD.`rowid`; END");
            supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_chat_history_fts_tb_AFTER_UPDATE AFTER UPDATE ON `chat_history_tb` BEGIN INSERT INTO `chat_history_fts_tb`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
            supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_chat_history_fts_tb_AFTER_INSERT AFTER INSERT ON `chat_history_tb` BEGIN INSERT INTO `chat_history_fts_tb`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
            // chat_material_tb has no triggers or FTS link. Its unique index on type_id allows at
            // most one row per type_id.
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `chat_material_tb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type_id` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `isOffice` INTEGER NOT NULL, `m_ext` TEXT NOT NULL)");
            supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_material_tb_type_id` ON `chat_material_tb` (`type_id`)");
            // This writes the same identity hash that ChatHistoryDatabase_Impl.createOpenHelper
            // gives RoomOpenHelper. Changing the schema above without changing both strings leaves
            // them out of step with the tables.
            supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f527dc249bef04e6915caea8af8b040')");
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, supportSQLiteDatabase) == null) {
            // SQLite drops a table's triggers along with the table, so dropping chat_history_tb
            // also removes the four sync triggers. The FTS table still needs its own drop.
            supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `chat_history_tb`");
            supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `chat_history_fts_tb`");
            supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `chat_material_tb`");
            // Callbacks are told only after all three tables are gone, and the loop is skipped
            // when no callbacks were registered.
            if (this.database.mCallbacks != null) {
                int size = this.database.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    this.database.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                }
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        Interceptable interceptable = $ic;
        // Only forwards to callbacks; the tables already exist because createAllTables has run by
        // this point.
        if ((interceptable == null || interceptable.invokeL(1048578, this, supportSQLiteDatabase) == null) && this.database.mCallbacks != null) {
            int size = this.database.mCallbacks.size();
            for (int i = 0; i < size; i++) {
                this.database.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, supportSQLiteDatabase) == null) {
            // mDatabase is set before internalInitInvalidationTracker so the tracker is set up on
            // this connection. Callbacks run last, so they see a database whose tracker is ready.
            this.database.mDatabase = supportSQLiteDatabase;
            this.database.internalInitInvalidationTracker(supportSQLiteDatabase);
            if (this.database.mCallbacks != null) {
                int size = this.database.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    this.database.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                }
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, supportSQLiteDatabase) == null) {
            // These are the same four triggers that createAllTables creates. A migration may
            // rebuild chat_history_tb, and without them writes after the upgrade would no longer
            // update the FTS index.
            supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_chat_history_fts_tb_BEFORE_UPDATE BEFORE UPDATE ON `chat_history_tb` BEGIN DELETE FROM `chat_history_fts_tb` WHERE `docid`=OLD.`rowid`; END");
            supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_chat_history_fts_tb_BEFORE_DELETE BEFORE DELETE ON `chat_history_tb` BEGIN DELETE FROM `chat_history_fts_tb` WHERE `docid`=OLD.`rowid`; END");
            supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_chat_history_fts_tb_AFTER_UPDATE AFTER UPDATE ON `chat_history_tb` BEGIN INSERT INTO `chat_history_fts_tb`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
            supportSQLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_chat_history_fts_tb_AFTER_INSERT AFTER INSERT ON `chat_history_tb` BEGIN INSERT INTO `chat_history_fts_tb`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, supportSQLiteDatabase) == null) {
            // Removes Room's FTS sync triggers before migration statements run, so rewriting
            // chat_history_tb during a migration does not also write the FTS table.
            DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048582, this, supportSQLiteDatabase)) != null) {
            return (RoomOpenHelper.ValidationResult) invokeL.objValue;
        }
        // Each expected column records its type, NOT NULL, and its primary-key position (1 for id,
        // 0 for the rest). TableInfo.equals compares this against what TableInfo.read finds in the
        // file.
        HashMap historyColumns = new HashMap(9);
        historyColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        historyColumns.put("type_id", new TableInfo.Column("type_id", "TEXT", true, 0, null, 1));
        historyColumns.put("bot_id", new TableInfo.Column("bot_id", "TEXT", true, 0, null, 1));
        historyColumns.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        historyColumns.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
        historyColumns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        historyColumns.put("uk", new TableInfo.Column("uk", "TEXT", true, 0, null, 1));
        historyColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        historyColumns.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, null, 1));
        HashSet historyForeignKeys = new HashSet(0);
        HashSet historyIndices = new HashSet(1);
        // The index name, its uniqueness, column order and sort directions all take part in the
        // comparison, so they must match the CREATE UNIQUE INDEX statement in createAllTables.
        historyIndices.add(new TableInfo.Index("index_chat_history_tb_type_id_bot_id_session_id_message_id_uk", true, Arrays.asList("type_id", "bot_id", "session_id", "message_id", "uk"), Arrays.asList("ASC", "ASC", "ASC", "ASC", "ASC")));
        TableInfo historyInfo = new TableInfo("chat_history_tb", historyColumns, historyForeignKeys, historyIndices);
        TableInfo existingHistoryTable = TableInfo.read(supportSQLiteDatabase, "chat_history_tb");
        // Validation stops at the first mismatch, and the message names the table and entity class
        // and prints both the expected and the found description.
        if (!historyInfo.equals(existingHistoryTable)) {
            return new RoomOpenHelper.ValidationResult(false, "chat_history_tb(com.baidu.newapp.chathistory.databases.ChatMessageTable).\n Expected:\n" + historyInfo + "\n Found:\n" + existingHistoryTable);
        }
        HashSet ftsColumns = new HashSet(1);
        ftsColumns.add("content");
        // FtsTableInfo compares the column set and the options taken from this statement. The
        // statement must therefore stay identical to the one in createAllTables, or a freshly
        // created file fails validation.
        FtsTableInfo ftsTableInfo = new FtsTableInfo("chat_history_fts_tb", ftsColumns, "CREATE VIRTUAL TABLE IF NOT EXISTS `chat_history_fts_tb` USING FTS4(`content` TEXT NOT NULL, tokenize=mmicu, content=`chat_history_tb`)");
        FtsTableInfo existingFtsTable = FtsTableInfo.read(supportSQLiteDatabase, "chat_history_fts_tb");
        if (!ftsTableInfo.equals(existingFtsTable)) {
            return new RoomOpenHelper.ValidationResult(false, "chat_history_fts_tb(com.baidu.newapp.chathistory.databases.ChatMessageFtsModel).\n Expected:\n" + ftsTableInfo + "\n Found:\n" + existingFtsTable);
        }
        HashMap materialColumns = new HashMap(6);
        materialColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        materialColumns.put("type_id", new TableInfo.Column("type_id", "TEXT", true, 0, null, 1));
        materialColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        materialColumns.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
        materialColumns.put("isOffice", new TableInfo.Column("isOffice", "INTEGER", true, 0, null, 1));
        materialColumns.put("m_ext", new TableInfo.Column("m_ext", "TEXT", true, 0, null, 1));
        HashSet materialForeignKeys = new HashSet(0);
        HashSet materialIndices = new HashSet(1);
        materialIndices.add(new TableInfo.Index("index_chat_material_tb_type_id", true, Arrays.asList("type_id"), Arrays.asList("ASC")));
        TableInfo materialInfo = new TableInfo("chat_material_tb", materialColumns, materialForeignKeys, materialIndices);
        TableInfo existingMaterialTable = TableInfo.read(supportSQLiteDatabase, "chat_material_tb");
        // Validation succeeds, with no message, only when all three tables have matched in turn.
        if (materialInfo.equals(existingMaterialTable)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, "chat_material_tb(com.baidu.newapp.chathistory.databases.ChatMaterialTable).\n Expected:\n" + materialInfo + "\n Found:\n" + existingMaterialTable);
    }
}
