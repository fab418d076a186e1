/*
 * Stores and reads WishItem rows in the wish table through Room, turning each item into four
 * columns and back. Inserts go through an insertion adapter that binds an item's fields in column
 * order. Deletes reuse shared prepared statements that are acquired and released on every call.
 * Reads build a one-off query and rebuild items from a cursor. The insertion date passes through
 * one DateTypeConverter both when it is written as a Long and when it is read back, and each write
 * runs in its own transaction.
 */
package fr.elnobex.edl.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.elnobex.edl.data.database.typeconverter.DateTypeConverter;
import fr.elnobex.edl.data.model.wish.WishItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WishDao_Impl implements WishDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE and fills its four placeholders from a WishItem; insert
  // runs it once per call.
  private final EntityInsertionAdapter<WishItem> __insertionAdapterOfWishItem;

  // Shared by bind and by both read methods, so a date is written and read back through the same
  // converter instance.
  private final DateTypeConverter __dateTypeConverter = new DateTypeConverter();

  // Shared statements are compiled once and reused; each acquire below is matched by a release in
  // a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWishItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WishDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWishItem = new EntityInsertionAdapter<WishItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL so SQLite picks a new row id. Any other _id is
        // stored as given, and OR REPLACE overwrites the row it clashes with, as WishDao.insert
        // declares. Example: _id 0 gets the next free id, while _id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `wish` (`_id`,`insertion_date`,`product_id`,`product_metadata_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WishItem value) {
        // Position 1 feeds nullif(?, 0), so an id of 0 lets SQLite assign the row id.
        stmt.bindLong(1, value.get_id());
        final Long _tmp;
        _tmp = __dateTypeConverter.dateToTimestamp(value.getInsertionDate());
        // A null timestamp is bound as SQL NULL, because unboxing it into bindLong would throw.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Positions 3 and 4 follow the column list order, product_id then product_metadata_id.
        stmt.bindLong(3, value.getProductID());
        stmt.bindLong(4, value.getProductMetadataID());
      }
    };
    this.__preparedStmtOfDeleteWishItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wish WHERE _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wish";
        return _query;
      }
    };
  }

  @Override
  public void insert(final WishItem wishItem) {
    // This Room check runs before any work, so the blocking call does not start inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWishItem.insert(wishItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWishItem(final int wishID) {
    __db.assertNotSuspendingTransaction();
    // The outer finally releases the statement even when the transaction fails, so the shared
    // statement is always handed back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWishItem.acquire();
    int _argIndex = 1;
    // An id that matches no row deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, wishID);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of deleted rows, but that count is not used.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteWishItem.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // There is no parameter to bind, so every row of wish is removed in one statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<WishItem> getAll() {
    // All rows come back, and with no ORDER BY SQLite decides their order. An empty table
    // gives an empty list, never null.
    final String _sql = "SELECT * FROM wish";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is, without copying it, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so a renamed or missing
      // column throws here instead of reading the wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfInsertionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insertion_date");
      final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfProductMetadataID = CursorUtil.getColumnIndexOrThrow(_cursor, "product_metadata_id");
      // The list is sized from the row count, so it does not grow while it is filled.
      final List<WishItem> _result = new ArrayList<WishItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WishItem _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpInsertionDate;
        final Long _tmp;
        // The column is checked before getLong, so a NULL date reaches the converter as null
        // instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfInsertionDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfInsertionDate);
        }
        _tmpInsertionDate = __dateTypeConverter.fromTimestamp(_tmp);
        final int _tmpProductID;
        _tmpProductID = _cursor.getInt(_cursorIndexOfProductID);
        final int _tmpProductMetadataID;
        _tmpProductMetadataID = _cursor.getInt(_cursorIndexOfProductMetadataID);
        _item = new WishItem(_tmpId,_tmpInsertionDate,_tmpProductID,_tmpProductMetadataID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WishItem getWishItemOrNull(final int productMetadataID, final int productID) {
    final String _sql = "SELECT * FROM wish WHERE product_metadata_id=? AND product_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The binding order matches the SQL, with the metadata ID at 1 and the product ID at 2.
    // Swapped, a call for metadata 3 and product 5 would look up product 3 with metadata 5.
    _statement.bindLong(_argIndex, productMetadataID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, productID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfInsertionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "insertion_date");
      final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfProductMetadataID = CursorUtil.getColumnIndexOrThrow(_cursor, "product_metadata_id");
      final WishItem _result;
      // Only the first matching row is read; any further matches are ignored, and no match gives
      // null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Date _tmpInsertionDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfInsertionDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfInsertionDate);
        }
        _tmpInsertionDate = __dateTypeConverter.fromTimestamp(_tmp);
        final int _tmpProductID;
        _tmpProductID = _cursor.getInt(_cursorIndexOfProductID);
        final int _tmpProductMetadataID;
        _tmpProductMetadataID = _cursor.getInt(_cursorIndexOfProductMetadataID);
        _result = new WishItem(_tmpId,_tmpInsertionDate,_tmpProductID,_tmpProductMetadataID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query are freed whether or not reading threw.
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because the date converter is created in the field above, so Room has
  // nothing to supply from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
