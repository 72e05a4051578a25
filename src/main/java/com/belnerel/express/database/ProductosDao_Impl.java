/*
 * Stores and loads rows of the Productos SQLite table through Room, turning each row into a
 * Productos built with 52 constructor arguments and writing each Productos back through its
 * getters. Writes use two insertion adapters that share the same column binding and differ only in
 * conflict policy (abort versus replace), plus two reusable statements: one empties the table and
 * one stamps a value into the Modelos row whose idtabla is 'Productos'. The suspending writes run
 * on Room's coroutine executor, and each opens its own transaction that commits only when every
 * statement inside it succeeded. Four LiveData queries re-run their SELECT whenever Room records a
 * committed change to Productos; they differ only in their WHERE filter and share one row mapping.
 * The remaining reads block the calling thread, take a pooled query, walk a cursor and release
 * both in finally, so an exception mid-read still frees them.
 */
package com.belnerel.express.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belnerel.express.data.ListaProductos;
import com.belnerel.express.data.Productos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements ProductosDao against the RoomDatabase passed to the constructor. All of its state
 * sits in final fields set once at construction, and the adapters and shared statements it holds
 * are reused across calls rather than rebuilt for each one.
 */
public final class ProductosDao_Impl implements ProductosDao {
  /**
   * Database that every statement in this class runs against. Its transaction calls, invalidation
   * tracker and query entry points are the only way this class reaches SQLite.
   */
  private final RoomDatabase __db;

  /**
   * Insert path used only by insertarProducto. Its SQL says OR ABORT, so inserting a row that
   * clashes with an existing key or unique constraint throws and leaves the table unchanged.
   */
  private final EntityInsertionAdapter<Productos> __insertionAdapterOfProductos;

  /**
   * Insert path shared by insertarProductos, actualizarProducto and reemplazarItem. OR REPLACE
   * removes any clashing row and stores the new one in its place, so all three calls behave as an
   * upsert over all 52 columns.
   */
  private final EntityInsertionAdapter<Productos> __insertionAdapterOfProductosReplace;

  /**
   * Reusable UPDATE on the Modelos table that actualizarModeloDML binds with one string per call.
   * It is acquired before each use and released afterwards so that the compiled statement can be
   * handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  /**
   * Reusable unconditional DELETE on Productos, used by borrarTodosLosProductos. It has no
   * placeholders, so using it needs no binding step.
   */
  private final SharedSQLiteStatement __preparedStmtOfBorrarTodosLosProductos;

  /**
   * Creates all four statement holders up front from the given database. None of them compiles SQL
   * at this point; each asks its createQuery for text only when a statement is first acquired.
   */
  public ProductosDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose createQuery and bind together define the abort-on-conflict insert.
    // bind has to fill exactly the 52 placeholders, in the column order written in the SQL.
    this.__insertionAdapterOfProductos = new EntityInsertionAdapter<Productos>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 52 question marks have to line up with the bind indexes below:
        // index 1 is id, 11 is rpreciou, 42 is rtopedescuento and 52 is brg532923. Adding a column
        // means adding its name here, one more placeholder, and one more bind call with the next
        // index, in this adapter and in the replace adapter.
        return "INSERT OR ABORT INTO `Productos` (`id`,`idempresa`,`scodproducto`,`sean`,`sean2`,`surlimage1`,`idiasdestock`,`itag`,`itag2`,`snombre`,`rpreciou`,`rpreciou2`,`rpreciou3`,`rpreciou4`,`rpreciou5`,`rpreciou6`,`rpreciou7`,`idecimales`,`iplunumber`,`splutext`,`rcostou`,`rmargenganancia`,`rstock`,`rporciva`,`rporcdgr`,`rvalorimpinterno`,`idproveedor`,`bactivo`,`rstockminimo`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`stipoproducto`,`bfavorito`,`icanventas`,`sfamilia`,`idfamilia`,`rtopedescuento`,`sdescripcion`,`besfraccionado`,`ipuntosfidelizacion`,`bpublicarweb`,`rcantunidadesporbulto`,`icantminimaopcionales`,`icantmaximaopcionales`,`rcantidadumx`,`sunidadumx`,`brg532923`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one Productos into the statement, using one 1-based index per column. Each nullable
      // getter is checked first: the bind methods take primitives or non-null strings, so a null
      // has to go through bindNull, and unboxing a null Integer or Double would throw
      // NullPointerException.
      @Override
      public void bind(SupportSQLiteStatement stmt, Productos value) {
        // Index 1 takes id. A null id is stored as SQL NULL instead of being rejected here, so any
        // NOT NULL rule is left to the table definition. traerProducto later finds rows by this
        // column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdempresa() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdempresa());
        }
        // scodproducto is the lookup key of traerProductoNombre and the source of traerIdMasAlto's
        // next code. In that computation, text with no leading digits counts as 0.
        if (value.getScodproducto() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScodproducto());
        }
        if (value.getSean() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSean());
        }
        if (value.getSean2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSean2());
        }
        if (value.getSurlimage1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSurlimage1());
        }
        // Integer fields such as idiasdestock are widened to long for bindLong. The read side uses
        // getInt, so only values inside the int range come back unchanged.
        if (value.getIdiasdestock() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getIdiasdestock());
        }
        if (value.getItag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getItag());
        }
        if (value.getItag2() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getItag2());
        }
        if (value.getSnombre() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSnombre());
        }
        // rpreciou is bound with no null check because its getter returns a primitive double.
        // Every row written here therefore holds a number in column 11, possibly 0.0, and never
        // NULL.
        stmt.bindDouble(11, value.getRpreciou());
        // From rpreciou2 through rpreciou7 the getters return Double, so each of indexes 12 to 17
        // can hold NULL independently of the others, while index 11 cannot.
        if (value.getRpreciou2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getRpreciou2());
        }
        if (value.getRpreciou3() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getRpreciou3());
        }
        if (value.getRpreciou4() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getRpreciou4());
        }
        if (value.getRpreciou5() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getRpreciou5());
        }
        if (value.getRpreciou6() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getRpreciou6());
        }
        if (value.getRpreciou7() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getRpreciou7());
        }
        if (value.getIdecimales() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getIdecimales());
        }
        if (value.getIplunumber() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getIplunumber());
        }
        if (value.getSplutext() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSplutext());
        }
        if (value.getRcostou() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getRcostou());
        }
        if (value.getRmargenganancia() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getRmargenganancia());
        }
        if (value.getRstock() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getRstock());
        }
        if (value.getRporciva() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getRporciva());
        }
        if (value.getRporcdgr() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getRporcdgr());
        }
        if (value.getRvalorimpinterno() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getRvalorimpinterno());
        }
        if (value.getIdproveedor() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getIdproveedor());
        }
        // bactivo is stored as text. The four list queries only show rows whose bactivo equals
        // 'T', so any other value written here, null included, hides the row from all of them.
        if (value.getBactivo() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getBactivo());
        }
        if (value.getRstockminimo() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getRstockminimo());
        }
        if (value.getSoperadorcreacion() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getSoperadorcreacion());
        }
        if (value.getFcreacion() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getFcreacion());
        }
        if (value.getSoperadormodificacion() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSoperadormodificacion());
        }
        if (value.getFmodificacion() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getFmodificacion());
        }
        // insertedon and updatedon decide whether traerParaCargarEnApi picks up this row: writing
        // either one as null puts the row in that method's result.
        if (value.getInsertedon() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getInsertedon());
        }
        // updatedon is the second column of that check. A row appears in traerParaCargarEnApi's
        // result only while insertedon or updatedon is NULL, so a non-null updatedon alone does
        // not keep it out.
        if (value.getUpdatedon() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getUpdatedon());
        }
        // deletedon is written as whatever string the entity holds. The list queries and
        // traerIdMasAlto skip every row where it is not NULL, while traerProducto,
        // traerProductoNombre, traerParaCargarEnApi and esTablaVacia still see such rows.
        if (value.getDeletedon() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getDeletedon());
        }
        // stipoproducto decides which filtered list shows the row: 'P' for the listado and
        // buscador lists, 'U' for rubros. Any other value, NULL included, appears only in
        // traerTodosLosProductos.
        if (value.getStipoproducto() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getStipoproducto());
        }
        // bfavorito is text and is the first sort key of all four LiveData queries, in descending
        // order, so its value decides where the row lands in every list.
        if (value.getBfavorito() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getBfavorito());
        }
        if (value.getIcanventas() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getIcanventas());
        }
        if (value.getSfamilia() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSfamilia());
        }
        if (value.getIdfamilia() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getIdfamilia());
        }
        // rtopedescuento is the only primitive double column besides rpreciou. Like index 11 it is
        // always bound with a number and never NULL.
        stmt.bindDouble(42, value.getRtopedescuento());
        if (value.getSdescripcion() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getSdescripcion());
        }
        if (value.getBesfraccionado() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getBesfraccionado());
        }
        if (value.getIpuntosfidelizacion() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getIpuntosfidelizacion());
        }
        if (value.getBpublicarweb() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getBpublicarweb());
        }
        if (value.getRcantunidadesporbulto() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindDouble(47, value.getRcantunidadesporbulto());
        }
        if (value.getIcantminimaopcionales() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getIcantminimaopcionales());
        }
        if (value.getIcantmaximaopcionales() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getIcantmaximaopcionales());
        }
        if (value.getRcantidadumx() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindDouble(50, value.getRcantidadumx());
        }
        if (value.getSunidadumx() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getSunidadumx());
        }
        // Index 52 is the last placeholder. The compiled statement has exactly 52 parameters, so
        // any bind index above 52 would fail.
        if (value.getBrg532923() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getBrg532923());
        }
      }
    };
    // Second adapter with the same binding but with OR REPLACE. Having both lets a caller choose
    // between failing on a clash (insertarProducto) and overwriting the earlier row (the other
    // three writers).
    this.__insertionAdapterOfProductosReplace = new EntityInsertionAdapter<Productos>(__db) {
      @Override
      public String createQuery() {
        // This SQL has the same column list and placeholder count as the abort variant; only the
        // conflict clause differs. A change to one SQL string has to be copied to the other, or
        // the two write paths will store different columns.
        return "INSERT OR REPLACE INTO `Productos` (`id`,`idempresa`,`scodproducto`,`sean`,`sean2`,`surlimage1`,`idiasdestock`,`itag`,`itag2`,`snombre`,`rpreciou`,`rpreciou2`,`rpreciou3`,`rpreciou4`,`rpreciou5`,`rpreciou6`,`rpreciou7`,`idecimales`,`iplunumber`,`splutext`,`rcostou`,`rmargenganancia`,`rstock`,`rporciva`,`rporcdgr`,`rvalorimpinterno`,`idproveedor`,`bactivo`,`rstockminimo`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`stipoproducto`,`bfavorito`,`icanventas`,`sfamilia`,`idfamilia`,`rtopedescuento`,`sdescripcion`,`besfraccionado`,`ipuntosfidelizacion`,`bpublicarweb`,`rcantunidadesporbulto`,`icantminimaopcionales`,`icantmaximaopcionales`,`rcantidadumx`,`sunidadumx`,`brg532923`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Repeats the binding of the abort adapter index by index. If a column's type or position
      // changes, both bind methods have to change the same way, or rows will differ depending on
      // which writer stored them.
      @Override
      public void bind(SupportSQLiteStatement stmt, Productos value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdempresa() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdempresa());
        }
        // Same scodproducto binding as in the abort adapter. A replace-insert can change a row's
        // code, which shifts what traerIdMasAlto returns next.
        if (value.getScodproducto() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScodproducto());
        }
        if (value.getSean() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSean());
        }
        if (value.getSean2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSean2());
        }
        if (value.getSurlimage1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSurlimage1());
        }
        if (value.getIdiasdestock() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getIdiasdestock());
        }
        if (value.getItag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getItag());
        }
        if (value.getItag2() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getItag2());
        }
        if (value.getSnombre() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSnombre());
        }
        // Primitive rpreciou bound without a null test, exactly as in the first adapter, so a
        // replaced row never gets NULL in column 11.
        stmt.bindDouble(11, value.getRpreciou());
        if (value.getRpreciou2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getRpreciou2());
        }
        if (value.getRpreciou3() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getRpreciou3());
        }
        if (value.getRpreciou4() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getRpreciou4());
        }
        if (value.getRpreciou5() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getRpreciou5());
        }
        if (value.getRpreciou6() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getRpreciou6());
        }
        if (value.getRpreciou7() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getRpreciou7());
        }
        if (value.getIdecimales() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getIdecimales());
        }
        if (value.getIplunumber() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getIplunumber());
        }
        if (value.getSplutext() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSplutext());
        }
        if (value.getRcostou() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getRcostou());
        }
        if (value.getRmargenganancia() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getRmargenganancia());
        }
        if (value.getRstock() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getRstock());
        }
        if (value.getRporciva() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindDouble(24, value.getRporciva());
        }
        if (value.getRporcdgr() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindDouble(25, value.getRporcdgr());
        }
        if (value.getRvalorimpinterno() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getRvalorimpinterno());
        }
        if (value.getIdproveedor() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getIdproveedor());
        }
        // bactivo overwritten by a replace-insert can move an existing row into or out of the four
        // lists in a single write, because they all require 'T'.
        if (value.getBactivo() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getBactivo());
        }
        if (value.getRstockminimo() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getRstockminimo());
        }
        if (value.getSoperadorcreacion() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getSoperadorcreacion());
        }
        if (value.getFcreacion() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getFcreacion());
        }
        if (value.getSoperadormodificacion() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSoperadormodificacion());
        }
        if (value.getFmodificacion() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getFmodificacion());
        }
        // Writing insertedon as null through this replace path puts an already stored row back
        // into traerParaCargarEnApi's result.
        if (value.getInsertedon() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getInsertedon());
        }
        if (value.getUpdatedon() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getUpdatedon());
        }
        // A replace that stores a non-null deletedon removes the row from every list query and
        // from traerIdMasAlto's maximum, without deleting the row itself.
        if (value.getDeletedon() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getDeletedon());
        }
        // Replacing a row with a new stipoproducto moves it between the rubros list ('U') and the
        // listado and buscador lists ('P').
        if (value.getStipoproducto() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getStipoproducto());
        }
        if (value.getBfavorito() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getBfavorito());
        }
        if (value.getIcanventas() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getIcanventas());
        }
        if (value.getSfamilia() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getSfamilia());
        }
        if (value.getIdfamilia() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getIdfamilia());
        }
        // Primitive rtopedescuento bound without a null test, matching the first adapter.
        stmt.bindDouble(42, value.getRtopedescuento());
        if (value.getSdescripcion() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getSdescripcion());
        }
        if (value.getBesfraccionado() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getBesfraccionado());
        }
        if (value.getIpuntosfidelizacion() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.getIpuntosfidelizacion());
        }
        if (value.getBpublicarweb() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getBpublicarweb());
        }
        if (value.getRcantunidadesporbulto() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindDouble(47, value.getRcantunidadesporbulto());
        }
        if (value.getIcantminimaopcionales() == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.getIcantminimaopcionales());
        }
        if (value.getIcantmaximaopcionales() == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindLong(49, value.getIcantmaximaopcionales());
        }
        if (value.getRcantidadumx() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindDouble(50, value.getRcantidadumx());
        }
        if (value.getSunidadumx() == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.getSunidadumx());
        }
        // Last column again at index 52, so both adapters stay aligned with their identical column
        // lists.
        if (value.getBrg532923() == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.getBrg532923());
        }
      }
    };
    // Shared statement for actualizarModeloDML; its one placeholder receives the string passed by
    // the caller.
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause is fixed to the Modelos row whose idtabla is 'Productos', so only that
        // row changes. If no such row exists, the update changes nothing and reports no error.
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Productos'";
        return _query;
      }
    };
    // Shared statement for borrarTodosLosProductos, compiled on first acquire and reused on later
    // calls.
    this.__preparedStmtOfBorrarTodosLosProductos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row of Productos is removed, whatever its deletedon, bactivo
        // or stipoproducto.
        final String _query = "DELETE FROM Productos";
        return _query;
      }
    };
  }

  /**
   * Seen from Java, this is a Kotlin suspend function: the trailing Continuation is the caller's
   * coroutine, and the Object result is either Unit or Room's suspension marker. The row goes
   * through the OR ABORT adapter, so a clashing row makes the call fail with an exception and the
   * table stays as it was.
   */
  @Override
  public Object insertarProducto(final Productos producto, final Continuation<? super Unit> arg1) {
    // The true flag tells CoroutinesRoom to run the callable on the database's transaction
    // executor instead of the caller's thread. The coroutine resumes with Unit once the callable
    // has returned, or with the exception it threw.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The callable opens its own transaction so that the insert and its commit form one unit.
        // endTransaction in finally always runs, and it rolls back unless setTransactionSuccessful
        // was reached first.
        __db.beginTransaction();
        try {
          // Throws on a constraint clash. Control then skips the success flag and goes straight to
          // finally, which rolls the insert back.
          __insertionAdapterOfProductos.insert(producto);
          // The success mark has to come after the insert and before endTransaction; without it,
          // the finally block would roll the insert back even though it worked.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ends the transaction on both the success path and the exception path, so this method
          // never leaves the database with an open transaction.
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Writes a whole ListaProductos through the OR REPLACE adapter inside one transaction. Each
   * element it iterates is inserted with the same compiled statement, and if any insert throws,
   * the elements already written in this call are rolled back as well. An empty list commits a
   * transaction that changes nothing.
   */
  @Override
  public Object insertarProductos(final ListaProductos productos,
      final Continuation<? super Unit> arg1) {
    // Same executor choice as insertarProducto: the blocking work runs off the caller's thread,
    // and the coroutine resumes when it is done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Elements are bound and executed one after another. A later element that clashes with
          // an earlier one replaces it, so the last duplicate wins. Example: two entries with the
          // same key, the second with rpreciou 5.0, leave a single row whose rpreciou is 5.0.
          __insertionAdapterOfProductosReplace.insert(productos);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Although it goes through an insert, this replaces the stored row: OR REPLACE removes any row
   * that clashes with the new one on a key or unique constraint, then inserts the given values. If
   * nothing clashes, a new row is added. Every column is overwritten, so fields that are null in
   * the passed Productos become NULL in the table.
   */
  @Override
  public Object actualizarProducto(final Productos producto,
      final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the replace adapter, not the abort one, which is what lets an existing row be
          // overwritten instead of raising a constraint error.
          __insertionAdapterOfProductosReplace.insert(producto);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Performs the same replace-insert as actualizarProducto on one item, in its own transaction.
   * The two methods differ only in name and parameter, so calling either one leaves identical
   * table contents.
   */
  @Override
  public Object reemplazarItem(final Productos item, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // One replace-insert of item. If it throws, the success flag is skipped and this call's
          // transaction rolls back.
          __insertionAdapterOfProductosReplace.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Blocking, non-suspending write that stores the given string in ultimamodificaciondml of the
   * Modelos row keyed 'Productos'. It touches only the Modelos table, so the LiveData lists
   * watching Productos are not re-queried by this call. A null argument is stored as SQL NULL.
   */
  @Override
  public void actualizarModeloDML(final String ultimaModificacionDMLRemota) {
    // Fails fast when called from inside a suspending Room transaction, where this kind of
    // blocking database call is not allowed.
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled UPDATE. It must be handed back with release, which the finally
    // block does even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarModeloDML.acquire();
    // The single placeholder is index 1. bindString does not accept a null, so a null value takes
    // the bindNull branch.
    if (ultimaModificacionDMLRemota == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, ultimaModificacionDMLRemota);
    }
    // Binding happens before the transaction starts; the transaction wraps only the execution and
    // the commit.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, which this method ignores: 1 when
      // the Modelos row exists, 0 when it does not.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it is not back in circulation while its
      // transaction is still open.
      __preparedStmtOfActualizarModeloDML.release(_stmt);
    }
  }

  /**
   * Suspending delete of every Productos row in one transaction. Once it commits, Room's
   * invalidation tracker records the change to Productos, and any active LiveData list re-runs its
   * query, which then yields an empty list.
   */
  @Override
  public Object borrarTodosLosProductos(final Continuation<? super Unit> arg0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired inside the callable, so the statement is borrowed only on the executor thread
        // that runs it and is released in that thread's finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfBorrarTodosLosProductos.acquire();
        __db.beginTransaction();
        try {
          // Deletes all rows in one statement. An empty table is not an error; nothing is deleted.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Returns the shared DELETE to its holder after the transaction ends, even if
          // executeUpdateDelete threw.
          __preparedStmtOfBorrarTodosLosProductos.release(_stmt);
        }
      }
    }, arg0);
  }

  /**
   * Returns the number of rows in Productos, counting every row including those with deletedon
   * set. 0 means the table is empty and any positive value means it is not. Example: three rows,
   * one of them with deletedon filled, gives 3, while the list queries would show at most 2 of
   * them.
   */
  @Override
  public int esTablaVacia() {
    // count(1) counts rows, not non-null values of a column, so rows with NULL in any column still
    // count.
    final String _sql = "SELECT count(1) FROM Productos";
    // Pooled query with zero bind arguments; it goes back to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Blocking read. false skips Room's option to copy the cursor first, and null passes no
    // cancellation signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A count query always yields exactly one row, so the first row holds the answer in column
      // 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback for a cursor with no row at all; it reports 0, the same as an empty table.
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on every exit, including when
      // getInt throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable list of rows whose deletedon is NULL and bactivo is 'T', whatever their
   * stipoproducto. Creating the LiveData runs no query: the SELECT runs on a background executor
   * when the LiveData gets an active observer, and again after each committed change to Productos.
   * Every run emits a newly built list.
   */
  @Override
  public LiveData<List<Productos>> traerTodosLosProductos() {
    // Compared with the other three lists, only the stipoproducto and rpreciou conditions differ.
    // ORDER BY bfavorito DESC puts larger strings first, and because SQLite ranks NULL below every
    // value, rows with NULL bfavorito come last. Ties are then ordered by snombre ascending.
    // Example: bfavorito values 'T', NULL, 'F' come out as 'T', 'F', NULL.
    final String _sql = "SELECT * from Productos WHERE deletedon IS NULL AND bactivo = 'T' ORDER BY bfavorito DESC, snombre ASC";
    // The statement is acquired once here and reused by every re-run of the callable, so it is
    // released only in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the Productos table. The false flag means each run is not wrapped in a
    // transaction. Writes to other tables, such as the Modelos update, do not trigger a refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Productos"}, false, new Callable<List<Productos>>() {
      @Override
      public List<Productos> call() throws Exception {
        // Each re-run opens a new cursor over the same statement and closes it in finally before
        // returning its list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the row loop. A missing
          // column throws IllegalArgumentException at once instead of filling fields with the
          // wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
          final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
          final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
          final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
          final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
          final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
          final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
          final int _cursorIndexOfItag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "itag2");
          final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
          final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
          final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
          final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
          final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
          final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
          final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
          final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
          final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
          final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
          final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
          final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
          final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
          final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
          final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
          final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
          final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
          final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
          final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
          final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
          final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
          final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
          final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
          final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
          final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
          final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
          final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
          final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
          final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
          final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
          final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
          final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
          final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
          final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
          final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
          final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
          final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
          final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
          final int _cursorIndexOfIcantminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
          final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
          final int _cursorIndexOfRcantidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantidadumx");
          final int _cursorIndexOfSunidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "sunidadumx");
          final int _cursorIndexOfBrg532923 = CursorUtil.getColumnIndexOrThrow(_cursor, "brg532923");
          // Sized to the cursor's row count so the list does not have to grow while rows are
          // added. An empty result gives an empty list, never null.
          final List<Productos> _result = new ArrayList<Productos>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both advances and reports
          // whether there is a row to read.
          while(_cursor.moveToNext()) {
            final Productos _item;
            final String _tmpId;
            // isNull is tested before every nullable read, so the numeric getters, which give 0
            // for NULL, never stand in for a missing value. String columns follow the same
            // pattern, which keeps every field's null handling identical.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpIdempresa;
            if (_cursor.isNull(_cursorIndexOfIdempresa)) {
              _tmpIdempresa = null;
            } else {
              _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
            }
            final String _tmpScodproducto;
            if (_cursor.isNull(_cursorIndexOfScodproducto)) {
              _tmpScodproducto = null;
            } else {
              _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
            }
            final String _tmpSean;
            if (_cursor.isNull(_cursorIndexOfSean)) {
              _tmpSean = null;
            } else {
              _tmpSean = _cursor.getString(_cursorIndexOfSean);
            }
            final String _tmpSean2;
            if (_cursor.isNull(_cursorIndexOfSean2)) {
              _tmpSean2 = null;
            } else {
              _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
            }
            final String _tmpSurlimage1;
            if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
              _tmpSurlimage1 = null;
            } else {
              _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
            }
            // Integer columns are read with getInt and then boxed. A value stored outside the int
            // range would not come back unchanged.
            final Integer _tmpIdiasdestock;
            if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
              _tmpIdiasdestock = null;
            } else {
              _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
            }
            final Integer _tmpItag;
            if (_cursor.isNull(_cursorIndexOfItag)) {
              _tmpItag = null;
            } else {
              _tmpItag = _cursor.getInt(_cursorIndexOfItag);
            }
            final Integer _tmpItag2;
            if (_cursor.isNull(_cursorIndexOfItag2)) {
              _tmpItag2 = null;
            } else {
              _tmpItag2 = _cursor.getInt(_cursorIndexOfItag2);
            }
            final String _tmpSnombre;
            if (_cursor.isNull(_cursorIndexOfSnombre)) {
              _tmpSnombre = null;
            } else {
              _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
            }
            // rpreciou maps to a primitive double, so it has no null test. A NULL in this column
            // would be read as 0.0.
            final double _tmpRpreciou;
            _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
            // rpreciou2 keeps its nullability by going through a Double, unlike rpreciou.
            final Double _tmpRpreciou2;
            if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
              _tmpRpreciou2 = null;
            } else {
              _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
            }
            final Double _tmpRpreciou3;
            if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
              _tmpRpreciou3 = null;
            } else {
              _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
            }
            final Double _tmpRpreciou4;
            if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
              _tmpRpreciou4 = null;
            } else {
              _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
            }
            final Double _tmpRpreciou5;
            if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
              _tmpRpreciou5 = null;
            } else {
              _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
            }
            final Double _tmpRpreciou6;
            if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
              _tmpRpreciou6 = null;
            } else {
              _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
            }
            final Double _tmpRpreciou7;
            if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
              _tmpRpreciou7 = null;
            } else {
              _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
            }
            final Integer _tmpIdecimales;
            if (_cursor.isNull(_cursorIndexOfIdecimales)) {
              _tmpIdecimales = null;
            } else {
              _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
            }
            final Integer _tmpIplunumber;
            if (_cursor.isNull(_cursorIndexOfIplunumber)) {
              _tmpIplunumber = null;
            } else {
              _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
            }
            final String _tmpSplutext;
            if (_cursor.isNull(_cursorIndexOfSplutext)) {
              _tmpSplutext = null;
            } else {
              _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
            }
            final Double _tmpRcostou;
            if (_cursor.isNull(_cursorIndexOfRcostou)) {
              _tmpRcostou = null;
            } else {
              _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
            }
            final Double _tmpRmargenganancia;
            if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
              _tmpRmargenganancia = null;
            } else {
              _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
            }
            final Double _tmpRstock;
            if (_cursor.isNull(_cursorIndexOfRstock)) {
              _tmpRstock = null;
            } else {
              _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
            }
            final Double _tmpRporciva;
            if (_cursor.isNull(_cursorIndexOfRporciva)) {
              _tmpRporciva = null;
            } else {
              _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
            }
            final Double _tmpRporcdgr;
            if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
              _tmpRporcdgr = null;
            } else {
              _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
            }
            final Double _tmpRvalorimpinterno;
            if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
              _tmpRvalorimpinterno = null;
            } else {
              _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
            }
            final String _tmpIdproveedor;
            if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
              _tmpIdproveedor = null;
            } else {
              _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
            }
            // bactivo is still read even though the WHERE clause already makes it 'T' for every
            // row in this result.
            final String _tmpBactivo;
            if (_cursor.isNull(_cursorIndexOfBactivo)) {
              _tmpBactivo = null;
            } else {
              _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
            }
            final Double _tmpRstockminimo;
            if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
              _tmpRstockminimo = null;
            } else {
              _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
            }
            final String _tmpSoperadorcreacion;
            if (_cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
              _tmpSoperadorcreacion = null;
            } else {
              _tmpSoperadorcreacion = _cursor.getString(_cursorIndexOfSoperadorcreacion);
            }
            final String _tmpFcreacion;
            if (_cursor.isNull(_cursorIndexOfFcreacion)) {
              _tmpFcreacion = null;
            } else {
              _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
            }
            final String _tmpSoperadormodificacion;
            if (_cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
              _tmpSoperadormodificacion = null;
            } else {
              _tmpSoperadormodificacion = _cursor.getString(_cursorIndexOfSoperadormodificacion);
            }
            final String _tmpFmodificacion;
            if (_cursor.isNull(_cursorIndexOfFmodificacion)) {
              _tmpFmodificacion = null;
            } else {
              _tmpFmodificacion = _cursor.getString(_cursorIndexOfFmodificacion);
            }
            final String _tmpInsertedon;
            if (_cursor.isNull(_cursorIndexOfInsertedon)) {
              _tmpInsertedon = null;
            } else {
              _tmpInsertedon = _cursor.getString(_cursorIndexOfInsertedon);
            }
            final String _tmpUpdatedon;
            if (_cursor.isNull(_cursorIndexOfUpdatedon)) {
              _tmpUpdatedon = null;
            } else {
              _tmpUpdatedon = _cursor.getString(_cursorIndexOfUpdatedon);
            }
            // Because of the WHERE filter, deletedon is NULL for every row here, so _tmpDeletedon
            // is null for each item.
            final String _tmpDeletedon;
            if (_cursor.isNull(_cursorIndexOfDeletedon)) {
              _tmpDeletedon = null;
            } else {
              _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
            }
            final String _tmpStipoproducto;
            if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
              _tmpStipoproducto = null;
            } else {
              _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
            }
            final String _tmpBfavorito;
            if (_cursor.isNull(_cursorIndexOfBfavorito)) {
              _tmpBfavorito = null;
            } else {
              _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
            }
            final Integer _tmpIcanventas;
            if (_cursor.isNull(_cursorIndexOfIcanventas)) {
              _tmpIcanventas = null;
            } else {
              _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
            }
            final String _tmpSfamilia;
            if (_cursor.isNull(_cursorIndexOfSfamilia)) {
              _tmpSfamilia = null;
            } else {
              _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
            }
            final String _tmpIdfamilia;
            if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
              _tmpIdfamilia = null;
            } else {
              _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
            }
            // The second primitive read without a null test; it mirrors how rtopedescuento is
            // bound as a plain double on write.
            final double _tmpRtopedescuento;
            _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
            final String _tmpSdescripcion;
            if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
              _tmpSdescripcion = null;
            } else {
              _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
            }
            final String _tmpBesfraccionado;
            if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
              _tmpBesfraccionado = null;
            } else {
              _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
            }
            final Integer _tmpIpuntosfidelizacion;
            if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
              _tmpIpuntosfidelizacion = null;
            } else {
              _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
            }
            final String _tmpBpublicarweb;
            if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
              _tmpBpublicarweb = null;
            } else {
              _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
            }
            final Double _tmpRcantunidadesporbulto;
            if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
              _tmpRcantunidadesporbulto = null;
            } else {
              _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
            }
            // The local name differs from the column name icantminimaopcionales, but it reads the
            // index looked up for that column, so the value lands in the matching constructor
            // slot.
            final Integer _tmpIcanminimaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcantminimaopcionales)) {
              _tmpIcanminimaopcionales = null;
            } else {
              _tmpIcanminimaopcionales = _cursor.getInt(_cursorIndexOfIcantminimaopcionales);
            }
            final Integer _tmpIcantmaximaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
              _tmpIcantmaximaopcionales = null;
            } else {
              _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
            }
            final Double _tmpRcantidadumx;
            if (_cursor.isNull(_cursorIndexOfRcantidadumx)) {
              _tmpRcantidadumx = null;
            } else {
              _tmpRcantidadumx = _cursor.getDouble(_cursorIndexOfRcantidadumx);
            }
            final String _tmpSunidadumx;
            if (_cursor.isNull(_cursorIndexOfSunidadumx)) {
              _tmpSunidadumx = null;
            } else {
              _tmpSunidadumx = _cursor.getString(_cursorIndexOfSunidadumx);
            }
            final String _tmpBrg532923;
            if (_cursor.isNull(_cursorIndexOfBrg532923)) {
              _tmpBrg532923 = null;
            } else {
              _tmpBrg532923 = _cursor.getString(_cursorIndexOfBrg532923);
            }
            // Arguments follow the Productos constructor's parameter order, which here matches the
            // insert's column order. Swapping two arguments of the same type would still compile
            // but would put values in the wrong fields.
            _item = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpItag2,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcanminimaopcionales,_tmpIcantmaximaopcionales,_tmpRcantidadumx,_tmpSunidadumx,_tmpBrg532923);
            // Appending in cursor order keeps the ORDER BY of the SQL in the list handed to
            // observers.
            _result.add(_item);
          }
          // Each run returns a new list, which observers receive through the LiveData after the
          // callable finishes.
          return _result;
        } finally {
          // Closes only this run's cursor; the statement stays open for the next refresh.
          _cursor.close();
        }
      }

      // Runs when the callable is garbage collected, the point at which no further refresh can use
      // the statement. Only then is the pooled query returned.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list like traerTodosLosProductos, but limited to stipoproducto 'P' and rpreciou
   * greater than zero. At any moment it is therefore a subset of traerTodosLosProductosListado. It
   * refreshes on every committed change to Productos.
   */
  @Override
  public LiveData<List<Productos>> traerTodosLosProductosBuscador() {
    // rpreciou > 0 drops rows whose rpreciou is 0, negative or NULL. Example: rows with rpreciou
    // 0.0, 0.01 and 12.5 yield only the last two, ordered by bfavorito and snombre rather than by
    // rpreciou.
    final String _sql = "SELECT * from Productos WHERE deletedon IS NULL AND bactivo = 'T' AND stipoproducto = 'P' AND rpreciou > 0 ORDER BY bfavorito DESC, snombre ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same single-table watch as the other lists. A change to any column of any Productos row
    // re-runs this query, even when the change cannot affect its filter.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Productos"}, false, new Callable<List<Productos>>() {
      @Override
      public List<Productos> call() throws Exception {
        // A new cursor for each refresh, over the statement acquired once in the enclosing method.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These lookups repeat the other lists exactly. The column names have to match the
          // table, or the lookup throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
          final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
          final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
          final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
          final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
          final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
          final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
          final int _cursorIndexOfItag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "itag2");
          final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
          final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
          final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
          final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
          final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
          final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
          final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
          final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
          final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
          final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
          final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
          final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
          final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
          final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
          final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
          final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
          final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
          final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
          final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
          final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
          final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
          final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
          final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
          final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
          final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
          final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
          final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
          final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
          final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
          final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
          final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
          final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
          final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
          final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
          final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
          final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
          final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
          final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
          final int _cursorIndexOfIcanminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
          final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
          final int _cursorIndexOfRcantidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantidadumx");
          final int _cursorIndexOfSunidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "sunidadumx");
          final int _cursorIndexOfBrg532923 = CursorUtil.getColumnIndexOrThrow(_cursor, "brg532923");
          // Presized to the filtered row count; when no row matches, the list is still empty
          // rather than null.
          final List<Productos> _result = new ArrayList<Productos>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Productos _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpIdempresa;
            if (_cursor.isNull(_cursorIndexOfIdempresa)) {
              _tmpIdempresa = null;
            } else {
              _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
            }
            final String _tmpScodproducto;
            if (_cursor.isNull(_cursorIndexOfScodproducto)) {
              _tmpScodproducto = null;
            } else {
              _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
            }
            final String _tmpSean;
            if (_cursor.isNull(_cursorIndexOfSean)) {
              _tmpSean = null;
            } else {
              _tmpSean = _cursor.getString(_cursorIndexOfSean);
            }
            final String _tmpSean2;
            if (_cursor.isNull(_cursorIndexOfSean2)) {
              _tmpSean2 = null;
            } else {
              _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
            }
            final String _tmpSurlimage1;
            if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
              _tmpSurlimage1 = null;
            } else {
              _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
            }
            final Integer _tmpIdiasdestock;
            if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
              _tmpIdiasdestock = null;
            } else {
              _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
            }
            final Integer _tmpItag;
            if (_cursor.isNull(_cursorIndexOfItag)) {
              _tmpItag = null;
            } else {
              _tmpItag = _cursor.getInt(_cursorIndexOfItag);
            }
            final Integer _tmpItag2;
            if (_cursor.isNull(_cursorIndexOfItag2)) {
              _tmpItag2 = null;
            } else {
              _tmpItag2 = _cursor.getInt(_cursorIndexOfItag2);
            }
            final String _tmpSnombre;
            if (_cursor.isNull(_cursorIndexOfSnombre)) {
              _tmpSnombre = null;
            } else {
              _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
            }
            // Because of the WHERE condition, every rpreciou read here is strictly positive.
            final double _tmpRpreciou;
            _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
            final Double _tmpRpreciou2;
            if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
              _tmpRpreciou2 = null;
            } else {
              _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
            }
            final Double _tmpRpreciou3;
            if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
              _tmpRpreciou3 = null;
            } else {
              _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
            }
            final Double _tmpRpreciou4;
            if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
              _tmpRpreciou4 = null;
            } else {
              _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
            }
            final Double _tmpRpreciou5;
            if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
              _tmpRpreciou5 = null;
            } else {
              _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
            }
            final Double _tmpRpreciou6;
            if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
              _tmpRpreciou6 = null;
            } else {
              _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
            }
            final Double _tmpRpreciou7;
            if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
              _tmpRpreciou7 = null;
            } else {
              _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
            }
            final Integer _tmpIdecimales;
            if (_cursor.isNull(_cursorIndexOfIdecimales)) {
              _tmpIdecimales = null;
            } else {
              _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
            }
            final Integer _tmpIplunumber;
            if (_cursor.isNull(_cursorIndexOfIplunumber)) {
              _tmpIplunumber = null;
            } else {
              _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
            }
            final String _tmpSplutext;
            if (_cursor.isNull(_cursorIndexOfSplutext)) {
              _tmpSplutext = null;
            } else {
              _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
            }
            final Double _tmpRcostou;
            if (_cursor.isNull(_cursorIndexOfRcostou)) {
              _tmpRcostou = null;
            } else {
              _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
            }
            final Double _tmpRmargenganancia;
            if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
              _tmpRmargenganancia = null;
            } else {
              _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
            }
            final Double _tmpRstock;
            if (_cursor.isNull(_cursorIndexOfRstock)) {
              _tmpRstock = null;
            } else {
              _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
            }
            final Double _tmpRporciva;
            if (_cursor.isNull(_cursorIndexOfRporciva)) {
              _tmpRporciva = null;
            } else {
              _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
            }
            final Double _tmpRporcdgr;
            if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
              _tmpRporcdgr = null;
            } else {
              _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
            }
            final Double _tmpRvalorimpinterno;
            if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
              _tmpRvalorimpinterno = null;
            } else {
              _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
            }
            final String _tmpIdproveedor;
            if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
              _tmpIdproveedor = null;
            } else {
              _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
            }
            final String _tmpBactivo;
            if (_cursor.isNull(_cursorIndexOfBactivo)) {
              _tmpBactivo = null;
            } else {
              _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
            }
            final Double _tmpRstockminimo;
            if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
              _tmpRstockminimo = null;
            } else {
              _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
            }
            final String _tmpSoperadorcreacion;
            if (_cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
              _tmpSoperadorcreacion = null;
            } else {
              _tmpSoperadorcreacion = _cursor.getString(_cursorIndexOfSoperadorcreacion);
            }
            final String _tmpFcreacion;
            if (_cursor.isNull(_cursorIndexOfFcreacion)) {
              _tmpFcreacion = null;
            } else {
              _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
            }
            final String _tmpSoperadormodificacion;
            if (_cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
              _tmpSoperadormodificacion = null;
            } else {
              _tmpSoperadormodificacion = _cursor.getString(_cursorIndexOfSoperadormodificacion);
            }
            final String _tmpFmodificacion;
            if (_cursor.isNull(_cursorIndexOfFmodificacion)) {
              _tmpFmodificacion = null;
            } else {
              _tmpFmodificacion = _cursor.getString(_cursorIndexOfFmodificacion);
            }
            final String _tmpInsertedon;
            if (_cursor.isNull(_cursorIndexOfInsertedon)) {
              _tmpInsertedon = null;
            } else {
              _tmpInsertedon = _cursor.getString(_cursorIndexOfInsertedon);
            }
            final String _tmpUpdatedon;
            if (_cursor.isNull(_cursorIndexOfUpdatedon)) {
              _tmpUpdatedon = null;
            } else {
              _tmpUpdatedon = _cursor.getString(_cursorIndexOfUpdatedon);
            }
            final String _tmpDeletedon;
            if (_cursor.isNull(_cursorIndexOfDeletedon)) {
              _tmpDeletedon = null;
            } else {
              _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
            }
            // stipoproducto is 'P' for every row in this result.
            final String _tmpStipoproducto;
            if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
              _tmpStipoproducto = null;
            } else {
              _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
            }
            final String _tmpBfavorito;
            if (_cursor.isNull(_cursorIndexOfBfavorito)) {
              _tmpBfavorito = null;
            } else {
              _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
            }
            final Integer _tmpIcanventas;
            if (_cursor.isNull(_cursorIndexOfIcanventas)) {
              _tmpIcanventas = null;
            } else {
              _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
            }
            final String _tmpSfamilia;
            if (_cursor.isNull(_cursorIndexOfSfamilia)) {
              _tmpSfamilia = null;
            } else {
              _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
            }
            final String _tmpIdfamilia;
            if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
              _tmpIdfamilia = null;
            } else {
              _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
            }
            final double _tmpRtopedescuento;
            _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
            final String _tmpSdescripcion;
            if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
              _tmpSdescripcion = null;
            } else {
              _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
            }
            final String _tmpBesfraccionado;
            if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
              _tmpBesfraccionado = null;
            } else {
              _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
            }
            final Integer _tmpIpuntosfidelizacion;
            if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
              _tmpIpuntosfidelizacion = null;
            } else {
              _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
            }
            final String _tmpBpublicarweb;
            if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
              _tmpBpublicarweb = null;
            } else {
              _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
            }
            final Double _tmpRcantunidadesporbulto;
            if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
              _tmpRcantunidadesporbulto = null;
            } else {
              _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
            }
            final Integer _tmpIcanminimaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcanminimaopcionales)) {
              _tmpIcanminimaopcionales = null;
            } else {
              _tmpIcanminimaopcionales = _cursor.getInt(_cursorIndexOfIcanminimaopcionales);
            }
            final Integer _tmpIcantmaximaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
              _tmpIcantmaximaopcionales = null;
            } else {
              _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
            }
            final Double _tmpRcantidadumx;
            if (_cursor.isNull(_cursorIndexOfRcantidadumx)) {
              _tmpRcantidadumx = null;
            } else {
              _tmpRcantidadumx = _cursor.getDouble(_cursorIndexOfRcantidadumx);
            }
            final String _tmpSunidadumx;
            if (_cursor.isNull(_cursorIndexOfSunidadumx)) {
              _tmpSunidadumx = null;
            } else {
              _tmpSunidadumx = _cursor.getString(_cursorIndexOfSunidadumx);
            }
            final String _tmpBrg532923;
            if (_cursor.isNull(_cursorIndexOfBrg532923)) {
              _tmpBrg532923 = null;
            } else {
              _tmpBrg532923 = _cursor.getString(_cursorIndexOfBrg532923);
            }
            // The same 52-argument construction as in the other queries. The row mapping is
            // repeated in each method, so a new column has to be added to every copy.
            _item = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpItag2,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcanminimaopcionales,_tmpIcantmaximaopcionales,_tmpRcantidadumx,_tmpSunidadumx,_tmpBrg532923);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the statement to the pool once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list of rows with deletedon NULL, bactivo 'T' and stipoproducto 'P', with no
   * condition on rpreciou. It therefore also holds rows whose rpreciou is 0 or negative, which the
   * buscador list leaves out.
   */
  @Override
  public LiveData<List<Productos>> traerTodosLosProductosListado() {
    // Same ordering as the other lists: bfavorito descending with NULLs last, then snombre
    // ascending. stipoproducto has to equal 'P'; a NULL or any other value keeps the row out.
    final String _sql = "SELECT * from Productos WHERE deletedon IS NULL AND bactivo = 'T' AND stipoproducto = 'P' ORDER BY bfavorito DESC, snombre ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Refreshes after any committed write to Productos, including the delete done by
    // borrarTodosLosProductos.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Productos"}, false, new Callable<List<Productos>>() {
      @Override
      public List<Productos> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
          final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
          final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
          final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
          final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
          final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
          final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
          final int _cursorIndexOfItag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "itag2");
          final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
          final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
          final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
          final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
          final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
          final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
          final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
          final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
          final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
          final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
          final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
          final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
          final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
          final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
          final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
          final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
          final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
          final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
          final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
          final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
          final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
          final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
          final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
          final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
          final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
          final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
          final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
          final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
          final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
          final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
          final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
          final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
          final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
          final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
          final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
          final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
          final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
          final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
          final int _cursorIndexOfIcanminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
          final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
          final int _cursorIndexOfRcantidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantidadumx");
          final int _cursorIndexOfSunidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "sunidadumx");
          final int _cursorIndexOfBrg532923 = CursorUtil.getColumnIndexOrThrow(_cursor, "brg532923");
          // Capacity hint only; the list ends up with one entry per row read.
          final List<Productos> _result = new ArrayList<Productos>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Productos _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpIdempresa;
            if (_cursor.isNull(_cursorIndexOfIdempresa)) {
              _tmpIdempresa = null;
            } else {
              _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
            }
            final String _tmpScodproducto;
            if (_cursor.isNull(_cursorIndexOfScodproducto)) {
              _tmpScodproducto = null;
            } else {
              _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
            }
            final String _tmpSean;
            if (_cursor.isNull(_cursorIndexOfSean)) {
              _tmpSean = null;
            } else {
              _tmpSean = _cursor.getString(_cursorIndexOfSean);
            }
            final String _tmpSean2;
            if (_cursor.isNull(_cursorIndexOfSean2)) {
              _tmpSean2 = null;
            } else {
              _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
            }
            final String _tmpSurlimage1;
            if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
              _tmpSurlimage1 = null;
            } else {
              _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
            }
            final Integer _tmpIdiasdestock;
            if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
              _tmpIdiasdestock = null;
            } else {
              _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
            }
            final Integer _tmpItag;
            if (_cursor.isNull(_cursorIndexOfItag)) {
              _tmpItag = null;
            } else {
              _tmpItag = _cursor.getInt(_cursorIndexOfItag);
            }
            final Integer _tmpItag2;
            if (_cursor.isNull(_cursorIndexOfItag2)) {
              _tmpItag2 = null;
            } else {
              _tmpItag2 = _cursor.getInt(_cursorIndexOfItag2);
            }
            final String _tmpSnombre;
            if (_cursor.isNull(_cursorIndexOfSnombre)) {
              _tmpSnombre = null;
            } else {
              _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
            }
            // Primitive read. Values of 0 or below can show up here, unlike in the buscador list.
            final double _tmpRpreciou;
            _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
            final Double _tmpRpreciou2;
            if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
              _tmpRpreciou2 = null;
            } else {
              _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
            }
            final Double _tmpRpreciou3;
            if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
              _tmpRpreciou3 = null;
            } else {
              _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
            }
            final Double _tmpRpreciou4;
            if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
              _tmpRpreciou4 = null;
            } else {
              _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
            }
            final Double _tmpRpreciou5;
            if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
              _tmpRpreciou5 = null;
            } else {
              _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
            }
            final Double _tmpRpreciou6;
            if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
              _tmpRpreciou6 = null;
            } else {
              _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
            }
            final Double _tmpRpreciou7;
            if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
              _tmpRpreciou7 = null;
            } else {
              _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
            }
            final Integer _tmpIdecimales;
            if (_cursor.isNull(_cursorIndexOfIdecimales)) {
              _tmpIdecimales = null;
            } else {
              _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
            }
            final Integer _tmpIplunumber;
            if (_cursor.isNull(_cursorIndexOfIplunumber)) {
              _tmpIplunumber = null;
            } else {
              _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
            }
            final String _tmpSplutext;
            if (_cursor.isNull(_cursorIndexOfSplutext)) {
              _tmpSplutext = null;
            } else {
              _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
            }
            final Double _tmpRcostou;
            if (_cursor.isNull(_cursorIndexOfRcostou)) {
              _tmpRcostou = null;
            } else {
              _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
            }
            final Double _tmpRmargenganancia;
            if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
              _tmpRmargenganancia = null;
            } else {
              _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
            }
            final Double _tmpRstock;
            if (_cursor.isNull(_cursorIndexOfRstock)) {
              _tmpRstock = null;
            } else {
              _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
            }
            final Double _tmpRporciva;
            if (_cursor.isNull(_cursorIndexOfRporciva)) {
              _tmpRporciva = null;
            } else {
              _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
            }
            final Double _tmpRporcdgr;
            if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
              _tmpRporcdgr = null;
            } else {
              _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
            }
            final Double _tmpRvalorimpinterno;
            if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
              _tmpRvalorimpinterno = null;
            } else {
              _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
            }
            final String _tmpIdproveedor;
            if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
              _tmpIdproveedor = null;
            } else {
              _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
            }
            final String _tmpBactivo;
            if (_cursor.isNull(_cursorIndexOfBactivo)) {
              _tmpBactivo = null;
            } else {
              _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
            }
            final Double _tmpRstockminimo;
            if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
              _tmpRstockminimo = null;
            } else {
              _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
            }
            final String _tmpSoperadorcreacion;
            if (_cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
              _tmpSoperadorcreacion = null;
            } else {
              _tmpSoperadorcreacion = _cursor.getString(_cursorIndexOfSoperadorcreacion);
            }
            final String _tmpFcreacion;
            if (_cursor.isNull(_cursorIndexOfFcreacion)) {
              _tmpFcreacion = null;
            } else {
              _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
            }
            final String _tmpSoperadormodificacion;
            if (_cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
              _tmpSoperadormodificacion = null;
            } else {
              _tmpSoperadormodificacion = _cursor.getString(_cursorIndexOfSoperadormodificacion);
            }
            final String _tmpFmodificacion;
            if (_cursor.isNull(_cursorIndexOfFmodificacion)) {
              _tmpFmodificacion = null;
            } else {
              _tmpFmodificacion = _cursor.getString(_cursorIndexOfFmodificacion);
            }
            final String _tmpInsertedon;
            if (_cursor.isNull(_cursorIndexOfInsertedon)) {
              _tmpInsertedon = null;
            } else {
              _tmpInsertedon = _cursor.getString(_cursorIndexOfInsertedon);
            }
            final String _tmpUpdatedon;
            if (_cursor.isNull(_cursorIndexOfUpdatedon)) {
              _tmpUpdatedon = null;
            } else {
              _tmpUpdatedon = _cursor.getString(_cursorIndexOfUpdatedon);
            }
            final String _tmpDeletedon;
            if (_cursor.isNull(_cursorIndexOfDeletedon)) {
              _tmpDeletedon = null;
            } else {
              _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
            }
            // Every row here has stipoproducto 'P'.
            final String _tmpStipoproducto;
            if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
              _tmpStipoproducto = null;
            } else {
              _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
            }
            final String _tmpBfavorito;
            if (_cursor.isNull(_cursorIndexOfBfavorito)) {
              _tmpBfavorito = null;
            } else {
              _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
            }
            final Integer _tmpIcanventas;
            if (_cursor.isNull(_cursorIndexOfIcanventas)) {
              _tmpIcanventas = null;
            } else {
              _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
            }
            final String _tmpSfamilia;
            if (_cursor.isNull(_cursorIndexOfSfamilia)) {
              _tmpSfamilia = null;
            } else {
              _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
            }
            final String _tmpIdfamilia;
            if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
              _tmpIdfamilia = null;
            } else {
              _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
            }
            final double _tmpRtopedescuento;
            _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
            final String _tmpSdescripcion;
            if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
              _tmpSdescripcion = null;
            } else {
              _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
            }
            final String _tmpBesfraccionado;
            if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
              _tmpBesfraccionado = null;
            } else {
              _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
            }
            final Integer _tmpIpuntosfidelizacion;
            if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
              _tmpIpuntosfidelizacion = null;
            } else {
              _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
            }
            final String _tmpBpublicarweb;
            if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
              _tmpBpublicarweb = null;
            } else {
              _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
            }
            final Double _tmpRcantunidadesporbulto;
            if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
              _tmpRcantunidadesporbulto = null;
            } else {
              _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
            }
            final Integer _tmpIcanminimaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcanminimaopcionales)) {
              _tmpIcanminimaopcionales = null;
            } else {
              _tmpIcanminimaopcionales = _cursor.getInt(_cursorIndexOfIcanminimaopcionales);
            }
            final Integer _tmpIcantmaximaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
              _tmpIcantmaximaopcionales = null;
            } else {
              _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
            }
            final Double _tmpRcantidadumx;
            if (_cursor.isNull(_cursorIndexOfRcantidadumx)) {
              _tmpRcantidadumx = null;
            } else {
              _tmpRcantidadumx = _cursor.getDouble(_cursorIndexOfRcantidadumx);
            }
            final String _tmpSunidadumx;
            if (_cursor.isNull(_cursorIndexOfSunidadumx)) {
              _tmpSunidadumx = null;
            } else {
              _tmpSunidadumx = _cursor.getString(_cursorIndexOfSunidadumx);
            }
            final String _tmpBrg532923;
            if (_cursor.isNull(_cursorIndexOfBrg532923)) {
              _tmpBrg532923 = null;
            } else {
              _tmpBrg532923 = _cursor.getString(_cursorIndexOfBrg532923);
            }
            // Builds one Productos per row from the locals above, with the same argument order as
            // every other query.
            _item = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpItag2,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcanminimaopcionales,_tmpIcantmaximaopcionales,_tmpRcantidadumx,_tmpSunidadumx,_tmpBrg532923);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list of rows with stipoproducto 'U', deletedon NULL and bactivo 'T', sorted like
   * the other lists. Because it asks for 'U' while the listado and buscador lists ask for 'P', no
   * row can be in this list and in either of those at the same time.
   */
  @Override
  public LiveData<List<Productos>> traerTodosLosRubros() {
    // The conditions are written in a different order than in the other queries, which does not
    // change the result: only rows that meet all three are returned.
    final String _sql = "SELECT * from Productos WHERE deletedon IS NULL AND stipoproducto = 'U' AND bactivo = 'T' ORDER BY bfavorito DESC, snombre ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same Productos-only invalidation as the other lists.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Productos"}, false, new Callable<List<Productos>>() {
      @Override
      public List<Productos> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
          final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
          final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
          final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
          final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
          final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
          final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
          final int _cursorIndexOfItag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "itag2");
          final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
          final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
          final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
          final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
          final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
          final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
          final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
          final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
          final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
          final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
          final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
          final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
          final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
          final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
          final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
          final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
          final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
          final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
          final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
          final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
          final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
          final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
          final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
          final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
          final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
          final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
          final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
          final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
          final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
          final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
          final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
          final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
          final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
          final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
          final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
          final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
          final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
          final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
          final int _cursorIndexOfIcanminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
          final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
          final int _cursorIndexOfRcantidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantidadumx");
          final int _cursorIndexOfSunidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "sunidadumx");
          final int _cursorIndexOfBrg532923 = CursorUtil.getColumnIndexOrThrow(_cursor, "brg532923");
          // Presized from the cursor's count of matching 'U' rows.
          final List<Productos> _result = new ArrayList<Productos>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Productos _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpIdempresa;
            if (_cursor.isNull(_cursorIndexOfIdempresa)) {
              _tmpIdempresa = null;
            } else {
              _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
            }
            final String _tmpScodproducto;
            if (_cursor.isNull(_cursorIndexOfScodproducto)) {
              _tmpScodproducto = null;
            } else {
              _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
            }
            final String _tmpSean;
            if (_cursor.isNull(_cursorIndexOfSean)) {
              _tmpSean = null;
            } else {
              _tmpSean = _cursor.getString(_cursorIndexOfSean);
            }
            final String _tmpSean2;
            if (_cursor.isNull(_cursorIndexOfSean2)) {
              _tmpSean2 = null;
            } else {
              _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
            }
            final String _tmpSurlimage1;
            if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
              _tmpSurlimage1 = null;
            } else {
              _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
            }
            final Integer _tmpIdiasdestock;
            if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
              _tmpIdiasdestock = null;
            } else {
              _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
            }
            final Integer _tmpItag;
            if (_cursor.isNull(_cursorIndexOfItag)) {
              _tmpItag = null;
            } else {
              _tmpItag = _cursor.getInt(_cursorIndexOfItag);
            }
            final Integer _tmpItag2;
            if (_cursor.isNull(_cursorIndexOfItag2)) {
              _tmpItag2 = null;
            } else {
              _tmpItag2 = _cursor.getInt(_cursorIndexOfItag2);
            }
            final String _tmpSnombre;
            if (_cursor.isNull(_cursorIndexOfSnombre)) {
              _tmpSnombre = null;
            } else {
              _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
            }
            // There is no price filter here, so rpreciou can hold any stored value.
            final double _tmpRpreciou;
            _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
            final Double _tmpRpreciou2;
            if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
              _tmpRpreciou2 = null;
            } else {
              _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
            }
            final Double _tmpRpreciou3;
            if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
              _tmpRpreciou3 = null;
            } else {
              _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
            }
            final Double _tmpRpreciou4;
            if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
              _tmpRpreciou4 = null;
            } else {
              _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
            }
            final Double _tmpRpreciou5;
            if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
              _tmpRpreciou5 = null;
            } else {
              _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
            }
            final Double _tmpRpreciou6;
            if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
              _tmpRpreciou6 = null;
            } else {
              _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
            }
            final Double _tmpRpreciou7;
            if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
              _tmpRpreciou7 = null;
            } else {
              _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
            }
            final Integer _tmpIdecimales;
            if (_cursor.isNull(_cursorIndexOfIdecimales)) {
              _tmpIdecimales = null;
            } else {
              _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
            }
            final Integer _tmpIplunumber;
            if (_cursor.isNull(_cursorIndexOfIplunumber)) {
              _tmpIplunumber = null;
            } else {
              _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
            }
            final String _tmpSplutext;
            if (_cursor.isNull(_cursorIndexOfSplutext)) {
              _tmpSplutext = null;
            } else {
              _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
            }
            final Double _tmpRcostou;
            if (_cursor.isNull(_cursorIndexOfRcostou)) {
              _tmpRcostou = null;
            } else {
              _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
            }
            final Double _tmpRmargenganancia;
            if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
              _tmpRmargenganancia = null;
            } else {
              _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
            }
            final Double _tmpRstock;
            if (_cursor.isNull(_cursorIndexOfRstock)) {
              _tmpRstock = null;
            } else {
              _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
            }
            final Double _tmpRporciva;
            if (_cursor.isNull(_cursorIndexOfRporciva)) {
              _tmpRporciva = null;
            } else {
              _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
            }
            final Double _tmpRporcdgr;
            if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
              _tmpRporcdgr = null;
            } else {
              _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
            }
            final Double _tmpRvalorimpinterno;
            if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
              _tmpRvalorimpinterno = null;
            } else {
              _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
            }
            final String _tmpIdproveedor;
            if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
              _tmpIdproveedor = null;
            } else {
              _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
            }
            final String _tmpBactivo;
            if (_cursor.isNull(_cursorIndexOfBactivo)) {
              _tmpBactivo = null;
            } else {
              _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
            }
            final Double _tmpRstockminimo;
            if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
              _tmpRstockminimo = null;
            } else {
              _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
            }
            final String _tmpSoperadorcreacion;
            if (_cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
              _tmpSoperadorcreacion = null;
            } else {
              _tmpSoperadorcreacion = _cursor.getString(_cursorIndexOfSoperadorcreacion);
            }
            final String _tmpFcreacion;
            if (_cursor.isNull(_cursorIndexOfFcreacion)) {
              _tmpFcreacion = null;
            } else {
              _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
            }
            final String _tmpSoperadormodificacion;
            if (_cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
              _tmpSoperadormodificacion = null;
            } else {
              _tmpSoperadormodificacion = _cursor.getString(_cursorIndexOfSoperadormodificacion);
            }
            final String _tmpFmodificacion;
            if (_cursor.isNull(_cursorIndexOfFmodificacion)) {
              _tmpFmodificacion = null;
            } else {
              _tmpFmodificacion = _cursor.getString(_cursorIndexOfFmodificacion);
            }
            final String _tmpInsertedon;
            if (_cursor.isNull(_cursorIndexOfInsertedon)) {
              _tmpInsertedon = null;
            } else {
              _tmpInsertedon = _cursor.getString(_cursorIndexOfInsertedon);
            }
            final String _tmpUpdatedon;
            if (_cursor.isNull(_cursorIndexOfUpdatedon)) {
              _tmpUpdatedon = null;
            } else {
              _tmpUpdatedon = _cursor.getString(_cursorIndexOfUpdatedon);
            }
            final String _tmpDeletedon;
            if (_cursor.isNull(_cursorIndexOfDeletedon)) {
              _tmpDeletedon = null;
            } else {
              _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
            }
            // Always 'U' in this result.
            final String _tmpStipoproducto;
            if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
              _tmpStipoproducto = null;
            } else {
              _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
            }
            final String _tmpBfavorito;
            if (_cursor.isNull(_cursorIndexOfBfavorito)) {
              _tmpBfavorito = null;
            } else {
              _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
            }
            final Integer _tmpIcanventas;
            if (_cursor.isNull(_cursorIndexOfIcanventas)) {
              _tmpIcanventas = null;
            } else {
              _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
            }
            final String _tmpSfamilia;
            if (_cursor.isNull(_cursorIndexOfSfamilia)) {
              _tmpSfamilia = null;
            } else {
              _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
            }
            final String _tmpIdfamilia;
            if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
              _tmpIdfamilia = null;
            } else {
              _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
            }
            final double _tmpRtopedescuento;
            _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
            final String _tmpSdescripcion;
            if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
              _tmpSdescripcion = null;
            } else {
              _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
            }
            final String _tmpBesfraccionado;
            if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
              _tmpBesfraccionado = null;
            } else {
              _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
            }
            final Integer _tmpIpuntosfidelizacion;
            if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
              _tmpIpuntosfidelizacion = null;
            } else {
              _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
            }
            final String _tmpBpublicarweb;
            if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
              _tmpBpublicarweb = null;
            } else {
              _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
            }
            final Double _tmpRcantunidadesporbulto;
            if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
              _tmpRcantunidadesporbulto = null;
            } else {
              _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
            }
            final Integer _tmpIcanminimaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcanminimaopcionales)) {
              _tmpIcanminimaopcionales = null;
            } else {
              _tmpIcanminimaopcionales = _cursor.getInt(_cursorIndexOfIcanminimaopcionales);
            }
            final Integer _tmpIcantmaximaopcionales;
            if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
              _tmpIcantmaximaopcionales = null;
            } else {
              _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
            }
            final Double _tmpRcantidadumx;
            if (_cursor.isNull(_cursorIndexOfRcantidadumx)) {
              _tmpRcantidadumx = null;
            } else {
              _tmpRcantidadumx = _cursor.getDouble(_cursorIndexOfRcantidadumx);
            }
            final String _tmpSunidadumx;
            if (_cursor.isNull(_cursorIndexOfSunidadumx)) {
              _tmpSunidadumx = null;
            } else {
              _tmpSunidadumx = _cursor.getString(_cursorIndexOfSunidadumx);
            }
            final String _tmpBrg532923;
            if (_cursor.isNull(_cursorIndexOfBrg532923)) {
              _tmpBrg532923 = null;
            } else {
              _tmpBrg532923 = _cursor.getString(_cursorIndexOfBrg532923);
            }
            // Built the same way as in the other three list queries.
            _item = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpItag2,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcanminimaopcionales,_tmpIcantmaximaopcionales,_tmpRcantidadumx,_tmpSunidadumx,_tmpBrg532923);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup of one row by id; returns null when no row matches. Unlike the lists, it
   * applies no deletedon or bactivo filter, so it also returns rows with deletedon set or with
   * bactivo other than 'T'.
   */
  @Override
  public Productos traerProducto(final String id) {
    // LIMIT 1 caps the result at one row. With no ORDER BY, which of several matching rows comes
    // back is up to SQLite.
    final String _sql = "SELECT * from Productos WHERE id = ? LIMIT 1";
    // One bind argument, the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. Since id = NULL is never true in SQL, such a call finds no row
    // and returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Refuses to run inside a suspending Room transaction, since this method blocks its thread.
    __db.assertNotSuspendingTransaction();
    // Blocking query on the caller's thread; Room rejects it on the main thread unless the
    // database was built to allow main-thread queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once, even though at most one row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
      final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
      final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
      final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
      final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
      final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
      final int _cursorIndexOfItag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "itag2");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
      final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
      final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
      final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
      final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
      final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
      final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
      final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
      final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
      final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
      final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
      final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
      final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
      final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
      final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
      final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
      final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
      final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
      final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
      final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
      final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
      final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
      final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
      final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
      final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
      final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
      final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
      final int _cursorIndexOfIcanminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
      final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
      final int _cursorIndexOfRcantidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantidadumx");
      final int _cursorIndexOfSunidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "sunidadumx");
      final int _cursorIndexOfBrg532923 = CursorUtil.getColumnIndexOrThrow(_cursor, "brg532923");
      // Stays null unless the cursor has a row.
      final Productos _result;
      // moveToFirst returns false for an empty result, which is how a missing id becomes a null
      // return.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpIdempresa;
        if (_cursor.isNull(_cursorIndexOfIdempresa)) {
          _tmpIdempresa = null;
        } else {
          _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
        }
        final String _tmpScodproducto;
        if (_cursor.isNull(_cursorIndexOfScodproducto)) {
          _tmpScodproducto = null;
        } else {
          _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
        }
        final String _tmpSean;
        if (_cursor.isNull(_cursorIndexOfSean)) {
          _tmpSean = null;
        } else {
          _tmpSean = _cursor.getString(_cursorIndexOfSean);
        }
        final String _tmpSean2;
        if (_cursor.isNull(_cursorIndexOfSean2)) {
          _tmpSean2 = null;
        } else {
          _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
        }
        final String _tmpSurlimage1;
        if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
          _tmpSurlimage1 = null;
        } else {
          _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
        }
        final Integer _tmpIdiasdestock;
        if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
          _tmpIdiasdestock = null;
        } else {
          _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
        }
        final Integer _tmpItag;
        if (_cursor.isNull(_cursorIndexOfItag)) {
          _tmpItag = null;
        } else {
          _tmpItag = _cursor.getInt(_cursorIndexOfItag);
        }
        final Integer _tmpItag2;
        if (_cursor.isNull(_cursorIndexOfItag2)) {
          _tmpItag2 = null;
        } else {
          _tmpItag2 = _cursor.getInt(_cursorIndexOfItag2);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        // Primitive read; a NULL rpreciou would come back as 0.0.
        final double _tmpRpreciou;
        _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
        final Double _tmpRpreciou2;
        if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
          _tmpRpreciou2 = null;
        } else {
          _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
        }
        final Double _tmpRpreciou3;
        if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
          _tmpRpreciou3 = null;
        } else {
          _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
        }
        final Double _tmpRpreciou4;
        if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
          _tmpRpreciou4 = null;
        } else {
          _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
        }
        final Double _tmpRpreciou5;
        if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
          _tmpRpreciou5 = null;
        } else {
          _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
        }
        final Double _tmpRpreciou6;
        if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
          _tmpRpreciou6 = null;
        } else {
          _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
        }
        final Double _tmpRpreciou7;
        if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
          _tmpRpreciou7 = null;
        } else {
          _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
        }
        final Integer _tmpIdecimales;
        if (_cursor.isNull(_cursorIndexOfIdecimales)) {
          _tmpIdecimales = null;
        } else {
          _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
        }
        final Integer _tmpIplunumber;
        if (_cursor.isNull(_cursorIndexOfIplunumber)) {
          _tmpIplunumber = null;
        } else {
          _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
        }
        final String _tmpSplutext;
        if (_cursor.isNull(_cursorIndexOfSplutext)) {
          _tmpSplutext = null;
        } else {
          _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
        }
        final Double _tmpRcostou;
        if (_cursor.isNull(_cursorIndexOfRcostou)) {
          _tmpRcostou = null;
        } else {
          _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
        }
        final Double _tmpRmargenganancia;
        if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
          _tmpRmargenganancia = null;
        } else {
          _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
        }
        final Double _tmpRstock;
        if (_cursor.isNull(_cursorIndexOfRstock)) {
          _tmpRstock = null;
        } else {
          _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
        }
        final Double _tmpRporciva;
        if (_cursor.isNull(_cursorIndexOfRporciva)) {
          _tmpRporciva = null;
        } else {
          _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
        }
        final Double _tmpRporcdgr;
        if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
          _tmpRporcdgr = null;
        } else {
          _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
        }
        final Double _tmpRvalorimpinterno;
        if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
          _tmpRvalorimpinterno = null;
        } else {
          _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
        }
        final String _tmpIdproveedor;
        if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
          _tmpIdproveedor = null;
        } else {
          _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
        }
        // bactivo can hold any value here, because this lookup has no bactivo condition.
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final Double _tmpRstockminimo;
        if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
          _tmpRstockminimo = null;
        } else {
          _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
        }
        final String _tmpSoperadorcreacion;
        if (_cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
          _tmpSoperadorcreacion = null;
        } else {
          _tmpSoperadorcreacion = _cursor.getString(_cursorIndexOfSoperadorcreacion);
        }
        final String _tmpFcreacion;
        if (_cursor.isNull(_cursorIndexOfFcreacion)) {
          _tmpFcreacion = null;
        } else {
          _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
        }
        final String _tmpSoperadormodificacion;
        if (_cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
          _tmpSoperadormodificacion = null;
        } else {
          _tmpSoperadormodificacion = _cursor.getString(_cursorIndexOfSoperadormodificacion);
        }
        final String _tmpFmodificacion;
        if (_cursor.isNull(_cursorIndexOfFmodificacion)) {
          _tmpFmodificacion = null;
        } else {
          _tmpFmodificacion = _cursor.getString(_cursorIndexOfFmodificacion);
        }
        final String _tmpInsertedon;
        if (_cursor.isNull(_cursorIndexOfInsertedon)) {
          _tmpInsertedon = null;
        } else {
          _tmpInsertedon = _cursor.getString(_cursorIndexOfInsertedon);
        }
        final String _tmpUpdatedon;
        if (_cursor.isNull(_cursorIndexOfUpdatedon)) {
          _tmpUpdatedon = null;
        } else {
          _tmpUpdatedon = _cursor.getString(_cursorIndexOfUpdatedon);
        }
        // Unlike in the list queries, deletedon can be non-null here, since this lookup does not
        // filter on it.
        final String _tmpDeletedon;
        if (_cursor.isNull(_cursorIndexOfDeletedon)) {
          _tmpDeletedon = null;
        } else {
          _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
        }
        final String _tmpStipoproducto;
        if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
          _tmpStipoproducto = null;
        } else {
          _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
        }
        final String _tmpBfavorito;
        if (_cursor.isNull(_cursorIndexOfBfavorito)) {
          _tmpBfavorito = null;
        } else {
          _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
        }
        final Integer _tmpIcanventas;
        if (_cursor.isNull(_cursorIndexOfIcanventas)) {
          _tmpIcanventas = null;
        } else {
          _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
        }
        final String _tmpSfamilia;
        if (_cursor.isNull(_cursorIndexOfSfamilia)) {
          _tmpSfamilia = null;
        } else {
          _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
        }
        final String _tmpIdfamilia;
        if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
          _tmpIdfamilia = null;
        } else {
          _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
        }
        final double _tmpRtopedescuento;
        _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
        final String _tmpSdescripcion;
        if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
          _tmpSdescripcion = null;
        } else {
          _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
        }
        final String _tmpBesfraccionado;
        if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
          _tmpBesfraccionado = null;
        } else {
          _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
        }
        final Integer _tmpIpuntosfidelizacion;
        if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
          _tmpIpuntosfidelizacion = null;
        } else {
          _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
        }
        final String _tmpBpublicarweb;
        if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
          _tmpBpublicarweb = null;
        } else {
          _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
        }
        final Double _tmpRcantunidadesporbulto;
        if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
          _tmpRcantunidadesporbulto = null;
        } else {
          _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
        }
        final Integer _tmpIcanminimaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcanminimaopcionales)) {
          _tmpIcanminimaopcionales = null;
        } else {
          _tmpIcanminimaopcionales = _cursor.getInt(_cursorIndexOfIcanminimaopcionales);
        }
        final Integer _tmpIcantmaximaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
          _tmpIcantmaximaopcionales = null;
        } else {
          _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
        }
        final Double _tmpRcantidadumx;
        if (_cursor.isNull(_cursorIndexOfRcantidadumx)) {
          _tmpRcantidadumx = null;
        } else {
          _tmpRcantidadumx = _cursor.getDouble(_cursorIndexOfRcantidadumx);
        }
        final String _tmpSunidadumx;
        if (_cursor.isNull(_cursorIndexOfSunidadumx)) {
          _tmpSunidadumx = null;
        } else {
          _tmpSunidadumx = _cursor.getString(_cursorIndexOfSunidadumx);
        }
        final String _tmpBrg532923;
        if (_cursor.isNull(_cursorIndexOfBrg532923)) {
          _tmpBrg532923 = null;
        } else {
          _tmpBrg532923 = _cursor.getString(_cursorIndexOfBrg532923);
        }
        // Maps the single matching row the same way the list queries map each of theirs.
        _result = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpItag2,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcanminimaopcionales,_tmpIcantmaximaopcionales,_tmpRcantidadumx,_tmpSunidadumx,_tmpBrg532923);
      } else {
        // No row has this id.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released whether a row was found, none was found, or
      // reading threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking lookup of one row whose scodproducto equals the argument; returns null when none
   * matches. It has no deletedon or bactivo filter, so a row with deletedon set can be returned.
   */
  @Override
  public Productos traerProductoNombre(final String scodproducto) {
    // Matches scodproducto exactly. If several rows share a code, LIMIT 1 returns one of them, in
    // no defined order.
    final String _sql = "SELECT * from Productos WHERE scodproducto = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null scodproducto is bound as NULL, and because scodproducto = NULL never holds, the
    // method then returns null.
    if (scodproducto == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scodproducto);
    }
    // Same guard as traerProducto: this blocking read must not run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
      final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
      final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
      final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
      final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
      final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
      final int _cursorIndexOfItag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "itag2");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
      final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
      final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
      final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
      final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
      final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
      final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
      final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
      final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
      final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
      final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
      final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
      final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
      final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
      final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
      final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
      final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
      final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
      final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
      final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
      final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
      final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
      final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
      final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
      final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
      final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
      final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
      final int _cursorIndexOfIcanminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
      final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
      final int _cursorIndexOfRcantidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantidadumx");
      final int _cursorIndexOfSunidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "sunidadumx");
      final int _cursorIndexOfBrg532923 = CursorUtil.getColumnIndexOrThrow(_cursor, "brg532923");
      final Productos _result;
      // The first and only row read; LIMIT 1 cuts off any other matches.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpIdempresa;
        if (_cursor.isNull(_cursorIndexOfIdempresa)) {
          _tmpIdempresa = null;
        } else {
          _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
        }
        final String _tmpScodproducto;
        if (_cursor.isNull(_cursorIndexOfScodproducto)) {
          _tmpScodproducto = null;
        } else {
          _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
        }
        final String _tmpSean;
        if (_cursor.isNull(_cursorIndexOfSean)) {
          _tmpSean = null;
        } else {
          _tmpSean = _cursor.getString(_cursorIndexOfSean);
        }
        final String _tmpSean2;
        if (_cursor.isNull(_cursorIndexOfSean2)) {
          _tmpSean2 = null;
        } else {
          _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
        }
        final String _tmpSurlimage1;
        if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
          _tmpSurlimage1 = null;
        } else {
          _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
        }
        final Integer _tmpIdiasdestock;
        if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
          _tmpIdiasdestock = null;
        } else {
          _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
        }
        final Integer _tmpItag;
        if (_cursor.isNull(_cursorIndexOfItag)) {
          _tmpItag = null;
        } else {
          _tmpItag = _cursor.getInt(_cursorIndexOfItag);
        }
        final Integer _tmpItag2;
        if (_cursor.isNull(_cursorIndexOfItag2)) {
          _tmpItag2 = null;
        } else {
          _tmpItag2 = _cursor.getInt(_cursorIndexOfItag2);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        final double _tmpRpreciou;
        _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
        final Double _tmpRpreciou2;
        if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
          _tmpRpreciou2 = null;
        } else {
          _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
        }
        final Double _tmpRpreciou3;
        if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
          _tmpRpreciou3 = null;
        } else {
          _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
        }
        final Double _tmpRpreciou4;
        if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
          _tmpRpreciou4 = null;
        } else {
          _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
        }
        final Double _tmpRpreciou5;
        if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
          _tmpRpreciou5 = null;
        } else {
          _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
        }
        final Double _tmpRpreciou6;
        if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
          _tmpRpreciou6 = null;
        } else {
          _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
        }
        final Double _tmpRpreciou7;
        if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
          _tmpRpreciou7 = null;
        } else {
          _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
        }
        final Integer _tmpIdecimales;
        if (_cursor.isNull(_cursorIndexOfIdecimales)) {
          _tmpIdecimales = null;
        } else {
          _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
        }
        final Integer _tmpIplunumber;
        if (_cursor.isNull(_cursorIndexOfIplunumber)) {
          _tmpIplunumber = null;
        } else {
          _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
        }
        final String _tmpSplutext;
        if (_cursor.isNull(_cursorIndexOfSplutext)) {
          _tmpSplutext = null;
        } else {
          _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
        }
        final Double _tmpRcostou;
        if (_cursor.isNull(_cursorIndexOfRcostou)) {
          _tmpRcostou = null;
        } else {
          _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
        }
        final Double _tmpRmargenganancia;
        if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
          _tmpRmargenganancia = null;
        } else {
          _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
        }
        final Double _tmpRstock;
        if (_cursor.isNull(_cursorIndexOfRstock)) {
          _tmpRstock = null;
        } else {
          _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
        }
        final Double _tmpRporciva;
        if (_cursor.isNull(_cursorIndexOfRporciva)) {
          _tmpRporciva = null;
        } else {
          _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
        }
        final Double _tmpRporcdgr;
        if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
          _tmpRporcdgr = null;
        } else {
          _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
        }
        final Double _tmpRvalorimpinterno;
        if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
          _tmpRvalorimpinterno = null;
        } else {
          _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
        }
        final String _tmpIdproveedor;
        if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
          _tmpIdproveedor = null;
        } else {
          _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
        }
        // bactivo is returned as stored, since this lookup places no condition on it.
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final Double _tmpRstockminimo;
        if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
          _tmpRstockminimo = null;
        } else {
          _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
        }
        final String _tmpSoperadorcreacion;
        if (_cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
          _tmpSoperadorcreacion = null;
        } else {
          _tmpSoperadorcreacion = _cursor.getString(_cursorIndexOfSoperadorcreacion);
        }
        final String _tmpFcreacion;
        if (_cursor.isNull(_cursorIndexOfFcreacion)) {
          _tmpFcreacion = null;
        } else {
          _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
        }
        final String _tmpSoperadormodificacion;
        if (_cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
          _tmpSoperadormodificacion = null;
        } else {
          _tmpSoperadormodificacion = _cursor.getString(_cursorIndexOfSoperadormodificacion);
        }
        final String _tmpFmodificacion;
        if (_cursor.isNull(_cursorIndexOfFmodificacion)) {
          _tmpFmodificacion = null;
        } else {
          _tmpFmodificacion = _cursor.getString(_cursorIndexOfFmodificacion);
        }
        final String _tmpInsertedon;
        if (_cursor.isNull(_cursorIndexOfInsertedon)) {
          _tmpInsertedon = null;
        } else {
          _tmpInsertedon = _cursor.getString(_cursorIndexOfInsertedon);
        }
        final String _tmpUpdatedon;
        if (_cursor.isNull(_cursorIndexOfUpdatedon)) {
          _tmpUpdatedon = null;
        } else {
          _tmpUpdatedon = _cursor.getString(_cursorIndexOfUpdatedon);
        }
        // deletedon can be set on the returned row, because no deletedon filter applies here.
        final String _tmpDeletedon;
        if (_cursor.isNull(_cursorIndexOfDeletedon)) {
          _tmpDeletedon = null;
        } else {
          _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
        }
        final String _tmpStipoproducto;
        if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
          _tmpStipoproducto = null;
        } else {
          _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
        }
        final String _tmpBfavorito;
        if (_cursor.isNull(_cursorIndexOfBfavorito)) {
          _tmpBfavorito = null;
        } else {
          _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
        }
        final Integer _tmpIcanventas;
        if (_cursor.isNull(_cursorIndexOfIcanventas)) {
          _tmpIcanventas = null;
        } else {
          _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
        }
        final String _tmpSfamilia;
        if (_cursor.isNull(_cursorIndexOfSfamilia)) {
          _tmpSfamilia = null;
        } else {
          _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
        }
        final String _tmpIdfamilia;
        if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
          _tmpIdfamilia = null;
        } else {
          _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
        }
        final double _tmpRtopedescuento;
        _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
        final String _tmpSdescripcion;
        if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
          _tmpSdescripcion = null;
        } else {
          _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
        }
        final String _tmpBesfraccionado;
        if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
          _tmpBesfraccionado = null;
        } else {
          _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
        }
        final Integer _tmpIpuntosfidelizacion;
        if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
          _tmpIpuntosfidelizacion = null;
        } else {
          _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
        }
        final String _tmpBpublicarweb;
        if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
          _tmpBpublicarweb = null;
        } else {
          _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
        }
        final Double _tmpRcantunidadesporbulto;
        if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
          _tmpRcantunidadesporbulto = null;
        } else {
          _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
        }
        final Integer _tmpIcanminimaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcanminimaopcionales)) {
          _tmpIcanminimaopcionales = null;
        } else {
          _tmpIcanminimaopcionales = _cursor.getInt(_cursorIndexOfIcanminimaopcionales);
        }
        final Integer _tmpIcantmaximaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
          _tmpIcantmaximaopcionales = null;
        } else {
          _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
        }
        final Double _tmpRcantidadumx;
        if (_cursor.isNull(_cursorIndexOfRcantidadumx)) {
          _tmpRcantidadumx = null;
        } else {
          _tmpRcantidadumx = _cursor.getDouble(_cursorIndexOfRcantidadumx);
        }
        final String _tmpSunidadumx;
        if (_cursor.isNull(_cursorIndexOfSunidadumx)) {
          _tmpSunidadumx = null;
        } else {
          _tmpSunidadumx = _cursor.getString(_cursorIndexOfSunidadumx);
        }
        final String _tmpBrg532923;
        if (_cursor.isNull(_cursorIndexOfBrg532923)) {
          _tmpBrg532923 = null;
        } else {
          _tmpBrg532923 = _cursor.getString(_cursorIndexOfBrg532923);
        }
        // The same 52-field construction as in traerProducto.
        _result = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpItag2,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcanminimaopcionales,_tmpIcantmaximaopcionales,_tmpRcantidadumx,_tmpSunidadumx,_tmpBrg532923);
      } else {
        // No row has this scodproducto.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of every row whose insertedon or updatedon is NULL, returned as a plain list in
   * whatever order SQLite produces, since there is no ORDER BY. It does not filter on deletedon or
   * bactivo, so rows with deletedon set are included as long as one of the two columns is NULL.
   */
  @Override
  public List<Productos> traerParaCargarEnApi() {
    // A row qualifies when either column is NULL. Example: insertedon set and updatedon NULL
    // qualifies, both NULL qualifies, and both set does not.
    final String _sql = "SELECT * FROM Productos WHERE (insertedon IS NULL OR updatedon IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Synchronous call; it must not be made from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfScodproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "scodproducto");
      final int _cursorIndexOfSean = CursorUtil.getColumnIndexOrThrow(_cursor, "sean");
      final int _cursorIndexOfSean2 = CursorUtil.getColumnIndexOrThrow(_cursor, "sean2");
      final int _cursorIndexOfSurlimage1 = CursorUtil.getColumnIndexOrThrow(_cursor, "surlimage1");
      final int _cursorIndexOfIdiasdestock = CursorUtil.getColumnIndexOrThrow(_cursor, "idiasdestock");
      final int _cursorIndexOfItag = CursorUtil.getColumnIndexOrThrow(_cursor, "itag");
      final int _cursorIndexOfItag2 = CursorUtil.getColumnIndexOrThrow(_cursor, "itag2");
      final int _cursorIndexOfSnombre = CursorUtil.getColumnIndexOrThrow(_cursor, "snombre");
      final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
      final int _cursorIndexOfRpreciou2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou2");
      final int _cursorIndexOfRpreciou3 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou3");
      final int _cursorIndexOfRpreciou4 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou4");
      final int _cursorIndexOfRpreciou5 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou5");
      final int _cursorIndexOfRpreciou6 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou6");
      final int _cursorIndexOfRpreciou7 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou7");
      final int _cursorIndexOfIdecimales = CursorUtil.getColumnIndexOrThrow(_cursor, "idecimales");
      final int _cursorIndexOfIplunumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iplunumber");
      final int _cursorIndexOfSplutext = CursorUtil.getColumnIndexOrThrow(_cursor, "splutext");
      final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
      final int _cursorIndexOfRmargenganancia = CursorUtil.getColumnIndexOrThrow(_cursor, "rmargenganancia");
      final int _cursorIndexOfRstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rstock");
      final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
      final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
      final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
      final int _cursorIndexOfIdproveedor = CursorUtil.getColumnIndexOrThrow(_cursor, "idproveedor");
      final int _cursorIndexOfBactivo = CursorUtil.getColumnIndexOrThrow(_cursor, "bactivo");
      final int _cursorIndexOfRstockminimo = CursorUtil.getColumnIndexOrThrow(_cursor, "rstockminimo");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfStipoproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "stipoproducto");
      final int _cursorIndexOfBfavorito = CursorUtil.getColumnIndexOrThrow(_cursor, "bfavorito");
      final int _cursorIndexOfIcanventas = CursorUtil.getColumnIndexOrThrow(_cursor, "icanventas");
      final int _cursorIndexOfSfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "sfamilia");
      final int _cursorIndexOfIdfamilia = CursorUtil.getColumnIndexOrThrow(_cursor, "idfamilia");
      final int _cursorIndexOfRtopedescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtopedescuento");
      final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
      final int _cursorIndexOfBesfraccionado = CursorUtil.getColumnIndexOrThrow(_cursor, "besfraccionado");
      final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
      final int _cursorIndexOfBpublicarweb = CursorUtil.getColumnIndexOrThrow(_cursor, "bpublicarweb");
      final int _cursorIndexOfRcantunidadesporbulto = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantunidadesporbulto");
      final int _cursorIndexOfIcanminimaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantminimaopcionales");
      final int _cursorIndexOfIcantmaximaopcionales = CursorUtil.getColumnIndexOrThrow(_cursor, "icantmaximaopcionales");
      final int _cursorIndexOfRcantidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantidadumx");
      final int _cursorIndexOfSunidadumx = CursorUtil.getColumnIndexOrThrow(_cursor, "sunidadumx");
      final int _cursorIndexOfBrg532923 = CursorUtil.getColumnIndexOrThrow(_cursor, "brg532923");
      // Presized to the number of qualifying rows. When none qualify, the result is an empty list
      // rather than null.
      final List<Productos> _result = new ArrayList<Productos>(_cursor.getCount());
      // Visits every qualifying row once.
      while(_cursor.moveToNext()) {
        final Productos _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpIdempresa;
        if (_cursor.isNull(_cursorIndexOfIdempresa)) {
          _tmpIdempresa = null;
        } else {
          _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
        }
        final String _tmpScodproducto;
        if (_cursor.isNull(_cursorIndexOfScodproducto)) {
          _tmpScodproducto = null;
        } else {
          _tmpScodproducto = _cursor.getString(_cursorIndexOfScodproducto);
        }
        final String _tmpSean;
        if (_cursor.isNull(_cursorIndexOfSean)) {
          _tmpSean = null;
        } else {
          _tmpSean = _cursor.getString(_cursorIndexOfSean);
        }
        final String _tmpSean2;
        if (_cursor.isNull(_cursorIndexOfSean2)) {
          _tmpSean2 = null;
        } else {
          _tmpSean2 = _cursor.getString(_cursorIndexOfSean2);
        }
        final String _tmpSurlimage1;
        if (_cursor.isNull(_cursorIndexOfSurlimage1)) {
          _tmpSurlimage1 = null;
        } else {
          _tmpSurlimage1 = _cursor.getString(_cursorIndexOfSurlimage1);
        }
        final Integer _tmpIdiasdestock;
        if (_cursor.isNull(_cursorIndexOfIdiasdestock)) {
          _tmpIdiasdestock = null;
        } else {
          _tmpIdiasdestock = _cursor.getInt(_cursorIndexOfIdiasdestock);
        }
        final Integer _tmpItag;
        if (_cursor.isNull(_cursorIndexOfItag)) {
          _tmpItag = null;
        } else {
          _tmpItag = _cursor.getInt(_cursorIndexOfItag);
        }
        final Integer _tmpItag2;
        if (_cursor.isNull(_cursorIndexOfItag2)) {
          _tmpItag2 = null;
        } else {
          _tmpItag2 = _cursor.getInt(_cursorIndexOfItag2);
        }
        final String _tmpSnombre;
        if (_cursor.isNull(_cursorIndexOfSnombre)) {
          _tmpSnombre = null;
        } else {
          _tmpSnombre = _cursor.getString(_cursorIndexOfSnombre);
        }
        final double _tmpRpreciou;
        _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
        final Double _tmpRpreciou2;
        if (_cursor.isNull(_cursorIndexOfRpreciou2)) {
          _tmpRpreciou2 = null;
        } else {
          _tmpRpreciou2 = _cursor.getDouble(_cursorIndexOfRpreciou2);
        }
        final Double _tmpRpreciou3;
        if (_cursor.isNull(_cursorIndexOfRpreciou3)) {
          _tmpRpreciou3 = null;
        } else {
          _tmpRpreciou3 = _cursor.getDouble(_cursorIndexOfRpreciou3);
        }
        final Double _tmpRpreciou4;
        if (_cursor.isNull(_cursorIndexOfRpreciou4)) {
          _tmpRpreciou4 = null;
        } else {
          _tmpRpreciou4 = _cursor.getDouble(_cursorIndexOfRpreciou4);
        }
        final Double _tmpRpreciou5;
        if (_cursor.isNull(_cursorIndexOfRpreciou5)) {
          _tmpRpreciou5 = null;
        } else {
          _tmpRpreciou5 = _cursor.getDouble(_cursorIndexOfRpreciou5);
        }
        final Double _tmpRpreciou6;
        if (_cursor.isNull(_cursorIndexOfRpreciou6)) {
          _tmpRpreciou6 = null;
        } else {
          _tmpRpreciou6 = _cursor.getDouble(_cursorIndexOfRpreciou6);
        }
        final Double _tmpRpreciou7;
        if (_cursor.isNull(_cursorIndexOfRpreciou7)) {
          _tmpRpreciou7 = null;
        } else {
          _tmpRpreciou7 = _cursor.getDouble(_cursorIndexOfRpreciou7);
        }
        final Integer _tmpIdecimales;
        if (_cursor.isNull(_cursorIndexOfIdecimales)) {
          _tmpIdecimales = null;
        } else {
          _tmpIdecimales = _cursor.getInt(_cursorIndexOfIdecimales);
        }
        final Integer _tmpIplunumber;
        if (_cursor.isNull(_cursorIndexOfIplunumber)) {
          _tmpIplunumber = null;
        } else {
          _tmpIplunumber = _cursor.getInt(_cursorIndexOfIplunumber);
        }
        final String _tmpSplutext;
        if (_cursor.isNull(_cursorIndexOfSplutext)) {
          _tmpSplutext = null;
        } else {
          _tmpSplutext = _cursor.getString(_cursorIndexOfSplutext);
        }
        final Double _tmpRcostou;
        if (_cursor.isNull(_cursorIndexOfRcostou)) {
          _tmpRcostou = null;
        } else {
          _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
        }
        final Double _tmpRmargenganancia;
        if (_cursor.isNull(_cursorIndexOfRmargenganancia)) {
          _tmpRmargenganancia = null;
        } else {
          _tmpRmargenganancia = _cursor.getDouble(_cursorIndexOfRmargenganancia);
        }
        final Double _tmpRstock;
        if (_cursor.isNull(_cursorIndexOfRstock)) {
          _tmpRstock = null;
        } else {
          _tmpRstock = _cursor.getDouble(_cursorIndexOfRstock);
        }
        final Double _tmpRporciva;
        if (_cursor.isNull(_cursorIndexOfRporciva)) {
          _tmpRporciva = null;
        } else {
          _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
        }
        final Double _tmpRporcdgr;
        if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
          _tmpRporcdgr = null;
        } else {
          _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
        }
        final Double _tmpRvalorimpinterno;
        if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
          _tmpRvalorimpinterno = null;
        } else {
          _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
        }
        final String _tmpIdproveedor;
        if (_cursor.isNull(_cursorIndexOfIdproveedor)) {
          _tmpIdproveedor = null;
        } else {
          _tmpIdproveedor = _cursor.getString(_cursorIndexOfIdproveedor);
        }
        // bactivo can hold any value here, so a caller cannot assume these rows are the ones shown
        // by the lists.
        final String _tmpBactivo;
        if (_cursor.isNull(_cursorIndexOfBactivo)) {
          _tmpBactivo = null;
        } else {
          _tmpBactivo = _cursor.getString(_cursorIndexOfBactivo);
        }
        final Double _tmpRstockminimo;
        if (_cursor.isNull(_cursorIndexOfRstockminimo)) {
          _tmpRstockminimo = null;
        } else {
          _tmpRstockminimo = _cursor.getDouble(_cursorIndexOfRstockminimo);
        }
        final String _tmpSoperadorcreacion;
        if (_cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
          _tmpSoperadorcreacion = null;
        } else {
          _tmpSoperadorcreacion = _cursor.getString(_cursorIndexOfSoperadorcreacion);
        }
        final String _tmpFcreacion;
        if (_cursor.isNull(_cursorIndexOfFcreacion)) {
          _tmpFcreacion = null;
        } else {
          _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
        }
        final String _tmpSoperadormodificacion;
        if (_cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
          _tmpSoperadormodificacion = null;
        } else {
          _tmpSoperadormodificacion = _cursor.getString(_cursorIndexOfSoperadormodificacion);
        }
        final String _tmpFmodificacion;
        if (_cursor.isNull(_cursorIndexOfFmodificacion)) {
          _tmpFmodificacion = null;
        } else {
          _tmpFmodificacion = _cursor.getString(_cursorIndexOfFmodificacion);
        }
        // For each row in this result, at least one of insertedon and updatedon is null.
        final String _tmpInsertedon;
        if (_cursor.isNull(_cursorIndexOfInsertedon)) {
          _tmpInsertedon = null;
        } else {
          _tmpInsertedon = _cursor.getString(_cursorIndexOfInsertedon);
        }
        // updatedon is null on every row here whose insertedon is set, since the WHERE clause
        // admits no row with both filled.
        final String _tmpUpdatedon;
        if (_cursor.isNull(_cursorIndexOfUpdatedon)) {
          _tmpUpdatedon = null;
        } else {
          _tmpUpdatedon = _cursor.getString(_cursorIndexOfUpdatedon);
        }
        // deletedon can be non-null in this result, because the query does not filter on it.
        final String _tmpDeletedon;
        if (_cursor.isNull(_cursorIndexOfDeletedon)) {
          _tmpDeletedon = null;
        } else {
          _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
        }
        final String _tmpStipoproducto;
        if (_cursor.isNull(_cursorIndexOfStipoproducto)) {
          _tmpStipoproducto = null;
        } else {
          _tmpStipoproducto = _cursor.getString(_cursorIndexOfStipoproducto);
        }
        final String _tmpBfavorito;
        if (_cursor.isNull(_cursorIndexOfBfavorito)) {
          _tmpBfavorito = null;
        } else {
          _tmpBfavorito = _cursor.getString(_cursorIndexOfBfavorito);
        }
        final Integer _tmpIcanventas;
        if (_cursor.isNull(_cursorIndexOfIcanventas)) {
          _tmpIcanventas = null;
        } else {
          _tmpIcanventas = _cursor.getInt(_cursorIndexOfIcanventas);
        }
        final String _tmpSfamilia;
        if (_cursor.isNull(_cursorIndexOfSfamilia)) {
          _tmpSfamilia = null;
        } else {
          _tmpSfamilia = _cursor.getString(_cursorIndexOfSfamilia);
        }
        final String _tmpIdfamilia;
        if (_cursor.isNull(_cursorIndexOfIdfamilia)) {
          _tmpIdfamilia = null;
        } else {
          _tmpIdfamilia = _cursor.getString(_cursorIndexOfIdfamilia);
        }
        final double _tmpRtopedescuento;
        _tmpRtopedescuento = _cursor.getDouble(_cursorIndexOfRtopedescuento);
        final String _tmpSdescripcion;
        if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
          _tmpSdescripcion = null;
        } else {
          _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
        }
        final String _tmpBesfraccionado;
        if (_cursor.isNull(_cursorIndexOfBesfraccionado)) {
          _tmpBesfraccionado = null;
        } else {
          _tmpBesfraccionado = _cursor.getString(_cursorIndexOfBesfraccionado);
        }
        final Integer _tmpIpuntosfidelizacion;
        if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
          _tmpIpuntosfidelizacion = null;
        } else {
          _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
        }
        final String _tmpBpublicarweb;
        if (_cursor.isNull(_cursorIndexOfBpublicarweb)) {
          _tmpBpublicarweb = null;
        } else {
          _tmpBpublicarweb = _cursor.getString(_cursorIndexOfBpublicarweb);
        }
        final Double _tmpRcantunidadesporbulto;
        if (_cursor.isNull(_cursorIndexOfRcantunidadesporbulto)) {
          _tmpRcantunidadesporbulto = null;
        } else {
          _tmpRcantunidadesporbulto = _cursor.getDouble(_cursorIndexOfRcantunidadesporbulto);
        }
        final Integer _tmpIcanminimaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcanminimaopcionales)) {
          _tmpIcanminimaopcionales = null;
        } else {
          _tmpIcanminimaopcionales = _cursor.getInt(_cursorIndexOfIcanminimaopcionales);
        }
        final Integer _tmpIcantmaximaopcionales;
        if (_cursor.isNull(_cursorIndexOfIcantmaximaopcionales)) {
          _tmpIcantmaximaopcionales = null;
        } else {
          _tmpIcantmaximaopcionales = _cursor.getInt(_cursorIndexOfIcantmaximaopcionales);
        }
        final Double _tmpRcantidadumx;
        if (_cursor.isNull(_cursorIndexOfRcantidadumx)) {
          _tmpRcantidadumx = null;
        } else {
          _tmpRcantidadumx = _cursor.getDouble(_cursorIndexOfRcantidadumx);
        }
        final String _tmpSunidadumx;
        if (_cursor.isNull(_cursorIndexOfSunidadumx)) {
          _tmpSunidadumx = null;
        } else {
          _tmpSunidadumx = _cursor.getString(_cursorIndexOfSunidadumx);
        }
        final String _tmpBrg532923;
        if (_cursor.isNull(_cursorIndexOfBrg532923)) {
          _tmpBrg532923 = null;
        } else {
          _tmpBrg532923 = _cursor.getString(_cursorIndexOfBrg532923);
        }
        // Builds the row object with the same argument order as every other query.
        _item = new Productos(_tmpId,_tmpIdempresa,_tmpScodproducto,_tmpSean,_tmpSean2,_tmpSurlimage1,_tmpIdiasdestock,_tmpItag,_tmpItag2,_tmpSnombre,_tmpRpreciou,_tmpRpreciou2,_tmpRpreciou3,_tmpRpreciou4,_tmpRpreciou5,_tmpRpreciou6,_tmpRpreciou7,_tmpIdecimales,_tmpIplunumber,_tmpSplutext,_tmpRcostou,_tmpRmargenganancia,_tmpRstock,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpIdproveedor,_tmpBactivo,_tmpRstockminimo,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpStipoproducto,_tmpBfavorito,_tmpIcanventas,_tmpSfamilia,_tmpIdfamilia,_tmpRtopedescuento,_tmpSdescripcion,_tmpBesfraccionado,_tmpIpuntosfidelizacion,_tmpBpublicarweb,_tmpRcantunidadesporbulto,_tmpIcanminimaopcionales,_tmpIcantmaximaopcionales,_tmpRcantidadumx,_tmpSunidadumx,_tmpBrg532923);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the pooled query. Unlike in the LiveData queries, this statement
      // is used only once, so it is freed right away.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns, as decimal text, one more than the largest scodproducto among rows whose deletedon is
   * NULL, with each code read as an integer. An empty table, or one in which every row has
   * deletedon set, yields "1".
   */
  @Override
  public String traerIdMasAlto() {
    // CAST to bigint gives integer affinity, so SQLite takes each code's leading integer and uses
    // 0 when there is none. coalesce turns the NULL max over zero rows into 0 before 1 is added.
    // Example: codes '5', '0012' and 'X9' become 5, 12 and 0, the max is 12 and the result is
    // '13'. Rows with deletedon set are left out, so their codes do not raise the result.
    final String _sql = "SELECT coalesce(max(CAST(scodproducto AS bigint)), 0) + 1 FROM Productos WHERE (deletedon IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking read, not allowed inside a suspending transaction, like the other synchronous
    // queries.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // An aggregate without GROUP BY always produces one row, so the first row holds the value
      // even when no row matches the WHERE clause.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          // The integer result is read with getString, which gives its plain decimal digits; for
          // example, 13 comes back as "13".
          _result = _cursor.getString(0);
        }
      } else {
        // The method returns null when the cursor has no row.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup on every exit, as in the other blocking reads.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converters: every column maps directly to String, Integer,
   * Double or double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
