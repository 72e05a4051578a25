/*
 * Defines the SQLite schema of ExpressRoomDatabase for Room and hands out one cached DAO per
 * getter. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates the
 * tables. createAllTables holds the tables as CREATE statements, and onValidateSchema with
 * onValidateSchema2 holds the same shapes as expected TableInfo objects. A change to one must
 * therefore be mirrored in the other, in the tracker list, in the clear list and in the identity
 * hash. onOpen stores the connection and starts the invalidation tracker before user callbacks
 * run. clearAllTables empties every table in one transaction, then checkpoints and vacuums.
 */
package com.belnerel.express.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked-conversion warnings are silenced for the whole class. The class is final and extends
 * ExpressRoomDatabase, so every abstract DAO getter and Room hook inherited from there is
 * implemented here. Adding an entity means matching edits in several places: its CREATE statement,
 * its DROP and DELETE lines, its validation block, its name in the tracker list, and, for a new
 * DAO, a field, a getter and a converter-map entry.
 */
@SuppressWarnings("unchecked")
public final class ExpressRoomDatabase_Impl extends ExpressRoomDatabase {
  /**
   * Cached DAO instances, one field per getter below, each null until its getter first runs.
   * volatile makes a reference written inside a getter's synchronized block visible to threads
   * that read the field on the unsynchronized fast path, which is what lets the getters skip
   * locking once the instance exists. The shown code writes each field at most once and never
   * resets it, so a getter returns the same DAO object for the whole life of this database
   * instance.
   */
  private volatile BilletesDao _billetesDao;

  private volatile BilletesxmovcajaDao _billetesxmovcajaDao;

  private volatile CajasDao _cajasDao;

  private volatile ClientesDao _clientesDao;

  private volatile ComprasDao _comprasDao;

  private volatile ComprasitemsDao _comprasitemsDao;

  private volatile ConfiguracionDao _configuracionDao;

  private volatile CuotasxcondpagoDao _cuotasxcondpagoDao;

  private volatile DepositosDao _depositosDao;

  private volatile DepositoxptovtaDao _depositoxptovtaDao;

  private volatile EmpresasDao _empresasDao;

  private volatile FamiliasDao _familiasDao;

  private volatile FperroresDao _fperroresDao;

  private volatile ImpuestosDao _impuestosDao;

  private volatile ImpuestosxcompraDao _impuestosxcompraDao;

  private volatile ModelosDao _modelosDao;

  private volatile MovcajaDao _movcajaDao;

  private volatile MovstockDao _movstockDao;

  private volatile MovstockitemsDao _movstockitemsDao;

  private volatile NotificacionesDao _notificacionesDao;

  private volatile OperadoresDao _operadoresDao;

  private volatile ParametrosDao _parametrosDao;

  private volatile PedidosDao _pedidosDao;

  private volatile PedidositemsDao _pedidositemsDao;

  private volatile PedidosstockDao _pedidosstockDao;

  private volatile PermisosxrolDao _permisosxrolDao;

  private volatile ProductosDao _productosDao;

  private volatile ProductosextendidoDao _productosextendidoDao;

  private volatile PromocionesDao _promocionesDao;

  private volatile ProveedoresDao _proveedoresDao;

  private volatile PuntosventaDao _puntosventaDao;

  private volatile RegistroDao _registroDao;

  private volatile RenglonesDao _renglonesDao;

  private volatile RolesDao _rolesDao;

  private volatile SecuenciasDao _secuenciasDao;

  private volatile StockenfechaDao _stockenfechaDao;

  private volatile SucursalesDao _sucursalesDao;

  private volatile TiposclienteDao _tiposclienteDao;

  private volatile TiposcondpagoDao _tiposcondpagoDao;

  private volatile TiposcondventaDao _tiposcondventaDao;

  private volatile TiposmovcajaDao _tiposmovcajaDao;

  private volatile TiposmovstockDao _tiposmovstockDao;

  private volatile VendedoresDao _vendedoresDao;

  private volatile VentasDao _ventasDao;

  private volatile VentasitemsDao _ventasitemsDao;

  private volatile VentasstockDao _ventasstockDao;

  /**
   * The Room base class calls this while the database object is being initialized, passing the
   * builder's configuration. It wraps the schema delegate in a RoomOpenHelper callback, then asks
   * the configured factory for a helper built from the configured context and name. No file is
   * opened here; the delegate's methods run later, when the helper first hands out a connection.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(8) sets the schema version to 8. RoomOpenHelper compares this with the version
    // stored in the file. A new file runs createAllTables and then onCreate. An older file runs
    // the configured migrations, or dropAllTables plus createAllTables when destructive fallback
    // is allowed, and then onValidateSchema. Raising this number without a migration path from the
    // old version and without destructive fallback makes opening fail with an exception rather
    // than keeping the old tables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      // Runs for a file with no schema yet, or right after dropAllTables during destructive
      // fallback. Every statement uses IF NOT EXISTS, so a table that already exists under the
      // same name is left exactly as it is; this method never alters a table's shape. Column
      // names, declared types, NOT NULL flags and primary keys here must agree with the TableInfo
      // entries in the validation methods, or a later validation fails on the mismatched table.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Billetes has no idempresa column, unlike most tables here. Its rows are keyed only by
        // the TEXT id, which SQLite keeps unique because it is the primary key. sdescripcion and
        // rvalor are NOT NULL, so an insert lacking either fails with a constraint error. bactivo
        // and the trailing soperadorcreacion through deletedon columns accept NULL. The eleven
        // columns declared here match the eleven entries later put into _columnsBilletes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Billetes` (`id` TEXT NOT NULL, `sdescripcion` TEXT NOT NULL, `rvalor` REAL NOT NULL, `bactivo` TEXT, `insertedon` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Billetesxmovcaja refers to other rows only through the idmovcaja TEXT value. No
        // REFERENCES clause is declared, so SQLite accepts an idmovcaja that matches no Movcaja id
        // and keeps the row after that Movcaja row is deleted. idempresa, idmovcaja, rvalor (REAL)
        // and icantidad (INTEGER) are NOT NULL. Because icantidad has integer affinity, a value
        // written as 2.0 is stored as the integer 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Billetesxmovcaja` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idmovcaja` TEXT NOT NULL, `rvalor` REAL NOT NULL, `icantidad` INTEGER NOT NULL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Cajas requires finicio plus the REAL columns rsaldoinicial, rtotefectivo, rtottarjetas,
        // rtotacredito, rtotmovcaja and rdiferencia, so every insert must supply each of them,
        // even if only as 0.0. fcierre, rsaldofinal and the remaining rtot columns may stay NULL.
        // idpv is a nullable INTEGER here, although several other tables declare idpv NOT NULL.
        // rcanventaseliminadas is declared REAL, and validation expects REAL for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Cajas` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idpv` INTEGER, `finicio` TEXT NOT NULL, `fcierre` TEXT, `rsaldoinicial` REAL NOT NULL, `rentradas` REAL, `rsalidas` REAL, `rtotefectivo` REAL NOT NULL, `rtottarjetas` REAL NOT NULL, `rtotmercadopago` REAL, `rtotgiftcards` REAL, `rtotacredito` REAL NOT NULL, `rtotmovcaja` REAL NOT NULL, `rdiferencia` REAL NOT NULL, `rajustecaja` REAL, `rsaldofinal` REAL, `soperadorapertura` TEXT, `sobsajustecaja` TEXT, `soperadorcierre` TEXT, `rtotventaseliminadas` REAL, `rcanventaseliminadas` REAL, `rtottransferencias` REAL, `rtotcheques` REAL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Clientes requires idempresa, scodcliente and srazonsocial. It also requires
        // rtopedescuento, a REAL NOT NULL column listed after deletedon among otherwise nullable
        // columns such as ilistadeprecios, idtipocliente and idvendedor. Column position in this
        // statement does not affect validation, which matches columns by name. Adding a NOT NULL
        // column to an existing SQLite table with ALTER TABLE ADD COLUMN requires a DEFAULT value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Clientes` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `scodcliente` TEXT NOT NULL, `srazonsocial` TEXT NOT NULL, `sdomicilio` TEXT, `scondicioniva` TEXT, `scuit` TEXT, `sdocumento` TEXT, `slocalidad` TEXT, `stelefono` TEXT, `semail` TEXT, `bcredito` TEXT, `rlimitecredito` REAL, `bfavorito` TEXT, `icanventas` INTEGER, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `ilistadeprecios` INTEGER, `rtopedescuento` REAL NOT NULL, `idtipocliente` TEXT, `bfidelizar` TEXT, `sprovincia` TEXT, `rcoeficientedgr` REAL, `idvendedor` TEXT, `sadicional` TEXT, PRIMARY KEY(`id`))");
        // Besides id and idempresa, Compras requires idproveedor and idtipodoc (TEXT) and
        // idsucursal, idpv, idnumdoc and iaplicstock (INTEGER). No index or UNIQUE constraint
        // covers idtipodoc, idpv and idnumdoc together, so SQLite will store two rows with the
        // same three values; any such rule has to be enforced by the inserting code. Every rtot
        // column, from rtotneto to rtotsaldo, is a nullable REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Compras` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idsucursal` INTEGER NOT NULL, `idproveedor` TEXT NOT NULL, `idtipodoc` TEXT NOT NULL, `idpv` INTEGER NOT NULL, `idnumdoc` INTEGER NOT NULL, `fdocumento` TEXT, `fcarga` TEXT, `fvencimiento` TEXT, `fcontable` TEXT, `fanulacion` TEXT, `fcancelacion` TEXT, `rtotneto` REAL, `rtotdescuento` REAL, `rtotimpuestos` REAL, `rtotbruto` REAL, `scondventa` TEXT, `rtotsaldo` REAL, `scondpago` TEXT, `banulado` TEXT, `bafectarstock` TEXT, `cae` TEXT, `caefchvto` TEXT, `soperadoranulacion` TEXT, `idnctipodoc` TEXT, `idncpv` INTEGER, `idncnumdoc` INTEGER, `cncdisponible` REAL, `iaplicstock` INTEGER NOT NULL, `bconfirmado` TEXT, `fconfirmado` TEXT, `soperadorconfirmacion` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Comprasitems requires idcompra, idempresa, idsucursal and idnumlinea besides id.
        // idproducto and iddeposito may be NULL, so a row need not name an idproducto at all.
        // Nothing makes idcompra and idnumlinea unique together, so two rows can share a line
        // number under one idcompra. The REAL columns from rcantidad through rtotal are all
        // nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Comprasitems` (`id` TEXT NOT NULL, `idcompra` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idsucursal` INTEGER NOT NULL, `idnumlinea` INTEGER NOT NULL, `iddeposito` INTEGER, `idproducto` TEXT, `rcantidad` REAL, `rprecioneto` REAL, `rpreciou` REAL, `rneto` REAL, `rdescuentos` REAL, `rimpuestos` REAL, `rporciva` REAL, `rporcdgr` REAL, `rvalorimpinterno` REAL, `rtotal` REAL, `sconcepto` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Configuracion holds only id, idempresa, the NOT NULL INTEGER columns idpv and
        // idsucursal, and the shared soperadorcreacion through deletedon columns. Every row must
        // therefore carry both idpv and idsucursal; binding a null to either raises a NOT NULL
        // constraint failure. No uniqueness is declared on idpv, so several rows may carry the
        // same value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Configuracion` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idpv` INTEGER NOT NULL, `idsucursal` INTEGER NOT NULL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Cuotasxcondpago requires scondpago (TEXT), icuota (INTEGER) and rcoeficiente (REAL).
        // Here scondpago is NOT NULL, while the column of the same name in Tiposcondpago, Compras,
        // Movcaja, Pedidos and Ventas is nullable. The validation entries therefore differ in
        // their notNull flag and must be edited independently. Nothing prevents two rows with the
        // same scondpago and icuota.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Cuotasxcondpago` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `scondpago` TEXT NOT NULL, `icuota` INTEGER NOT NULL, `rcoeficiente` REAL NOT NULL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Depositos has two identifying columns: the TEXT primary key id and the INTEGER
        // iddeposito. iddeposito is NOT NULL but neither unique nor indexed, so two rows may share
        // a value. Depositoxptovta, Movstockitems, Stockenfecha, Comprasitems and Ventas hold an
        // iddeposito column as INTEGER, not the TEXT id. sdescripcion is required; sdomicilio and
        // bactivo are optional.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Depositos` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `iddeposito` INTEGER NOT NULL, `sdescripcion` TEXT NOT NULL, `sdomicilio` TEXT, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Depositoxptovta pairs an INTEGER iddeposito with an INTEGER idpv, both NOT NULL, under
        // its own TEXT id. There is no composite key or UNIQUE clause, so inserting the same pair
        // twice yields two rows rather than a conflict. An insert with a REPLACE conflict strategy
        // therefore only replaces on an id collision, never on a repeated pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Depositoxptovta` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `iddeposito` INTEGER NOT NULL, `idpv` INTEGER NOT NULL, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Empresas is the widest table, with seventy columns, and only id and srazonsocial are NOT
        // NULL. Every column after deletedon is nullable, which lets each one be added to an
        // existing table with a plain ALTER TABLE ADD COLUMN and no DEFAULT. The table has no
        // idempresa column. The rows hold TEXT, INTEGER and REAL settings side by side, and the
        // schema places no CHECK constraint on any of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Empresas` (`id` TEXT NOT NULL, `srazonsocial` TEXT NOT NULL, `sdominio` TEXT, `sdomicilio` TEXT, `scondicioniva` TEXT, `scuit` TEXT, `slocalidad` TEXT, `ssimbolomoneda` TEXT, `icantidaddecimales` INTEGER, `bactivo` TEXT, `busardelivery` TEXT, `busarpantallaalcliente` TEXT, `busarverificadordeprecios` TEXT, `bsoporteadicional` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `finicioactividad` TEXT, `fvencimientooffline` TEXT, `icantidadlistasdeprecios` INTEGER, `itimezoneoffset` INTEGER, `icantidaddemesas` INTEGER, `icantidadmeseros` INTEGER, `icantidadimpresoraspos` INTEGER, `sprovincia` TEXT, `spais` TEXT, `surlimage1` TEXT, `idiavto1` INTEGER, `idiavto2` INTEGER, `scurrencycode` TEXT, `bamesvencido` TEXT, `itipoabono` INTEGER, `mpclient_id` TEXT, `mpclient_secret` TEXT, `sreferido` TEXT, `singresosbrutos` TEXT, `siniciodeactividades` TEXT, `imesesstock` INTEGER, `slogo` TEXT, `sencabezado1` TEXT, `sencabezado2` TEXT, `spie` TEXT, `spie2` TEXT, `spie3` TEXT, `busarfidelizacion` TEXT, `bmododesarrollo` TEXT, `slogoweb` TEXT, `iprefenciastockweb` INTEGER, `snombrefantasia` TEXT, `sfavicon` TEXT, `busarauth` TEXT, `swoocommerceurl` TEXT, `swoocommerceuser` TEXT, `swoocommercepass` TEXT, `rmontomaximoticket` REAL, `bnorepetircodigos` TEXT, `ilistadepreciosorder` INTEGER, `itemaorder` INTEGER, `bpedirnumerostarjeta` TEXT, `bemitirtipom` TEXT, `butilizarrg4520` TEXT, `busarprecioneto` TEXT, `scolortemaorder` TEXT, `mpuser_id` TEXT, `mpaccess_token` TEXT, `rmontomaximoticketconsumidorfinal` REAL, PRIMARY KEY(`id`))");
        // Familias requires idempresa and sfamilia. idcategoria, bfavorito, bactivo, the INTEGER
        // columns icanventas and itag, and surlimage1 (the one column after deletedon) are
        // nullable. Productos declares its own idfamilia and sfamilia columns, and no trigger or
        // foreign key ties them to this table, so changing a value here changes nothing there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Familias` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `sfamilia` TEXT NOT NULL, `idcategoria` TEXT, `bfavorito` TEXT, `bactivo` TEXT, `icanventas` INTEGER, `itag` INTEGER, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `surlimage1` TEXT, PRIMARY KEY(`id`))");
        // Fperrores has no idempresa column. simpresora, slang and serror are all NOT NULL TEXT,
        // so a row exists only with all three filled; sdescripcion is optional. No index or UNIQUE
        // constraint covers these three columns together. Queries filtering on them therefore scan
        // the table, and several rows with the same three values can be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Fperrores` (`id` TEXT NOT NULL, `simpresora` TEXT NOT NULL, `slang` TEXT NOT NULL, `serror` TEXT NOT NULL, `sdescripcion` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Impuestos requires simpuesto, the REAL rporc and two INTEGER columns, idtipoimpuesto and
        // itipo. Only bactivo and the shared trailing columns may be NULL. Because rporc has REAL
        // affinity, a value written as 21 reads back as 21.0. SQLite does no range check, so
        // values below 0 or above 100 are stored exactly as given.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Impuestos` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `simpuesto` TEXT NOT NULL, `rporc` REAL NOT NULL, `idtipoimpuesto` INTEGER NOT NULL, `itipo` INTEGER NOT NULL, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Impuestosxcompra requires idcompra and idimpuesto (TEXT) and rmonto (REAL), but keeps
        // idsucursal nullable even though Compras declares its idsucursal NOT NULL. A row here can
        // therefore lack a value its Compras counterpart must have. In this statement insertedon
        // comes before fmodificacion; SELECT * returns columns in declared order, while validation
        // compares by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Impuestosxcompra` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idsucursal` INTEGER, `idcompra` TEXT NOT NULL, `idimpuesto` TEXT NOT NULL, `rmonto` REAL NOT NULL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `insertedon` TEXT, `fmodificacion` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Modelos lacks the soperadorcreacion, fcreacion, soperadormodificacion and fmodificacion
        // columns that most per-company tables carry. It has ultimamodificaciondml and
        // ultimamodificacionddl as nullable TEXT instead. idtabla is the only NOT NULL column
        // besides id and idempresa. idpv, itiposincro and iordersincro are nullable INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Modelos` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idtabla` TEXT NOT NULL, `idpv` INTEGER, `itiposincro` INTEGER, `iordersincro` INTEGER, `sdescripcion` TEXT, `bvisible` TEXT, `ultimamodificaciondml` TEXT, `ultimamodificacionddl` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Movcaja requires idcaja, the INTEGER idpv, fmovimiento and the REAL rimporte. Everything
        // else may be NULL, including idventa, idcompra, idcliente and idcuotasxcondpago, so a row
        // can name any combination of them or none. rimporte accepts any REAL, including negatives
        // and 0.0, because no CHECK constraint restricts it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Movcaja` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idcaja` TEXT NOT NULL, `idpv` INTEGER NOT NULL, `fmovimiento` TEXT NOT NULL, `rimporte` REAL NOT NULL, `rsaldodisponible` REAL, `stipomovcaja` TEXT, `idventa` TEXT, `idcompra` TEXT, `bmovimientoauto` TEXT, `sobservacion` TEXT, `scondpago` TEXT, `fanulacion` TEXT, `banulado` TEXT, `idtipomovcaja` TEXT, `soperadoranulacion` TEXT, `srefpago` TEXT, `idcliente` TEXT, `idcuotasxcondpago` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Movstock requires idpv, idnumdoc and fmovimiento, plus the INTEGER pair iddeporigen and
        // iddepdestino. Both of those are NOT NULL, so every row must name two INTEGER values.
        // SQLite does not compare them, so the same number in both is accepted. iestado is a
        // nullable INTEGER and baplicado a nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Movstock` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idpv` INTEGER NOT NULL, `idnumdoc` INTEGER NOT NULL, `fmovimiento` TEXT NOT NULL, `fcarga` TEXT, `stipomovstock` TEXT, `baplicado` TEXT, `iddeporigen` INTEGER NOT NULL, `iddepdestino` INTEGER NOT NULL, `frecepcion` TEXT, `soperadorrecepcion` TEXT, `banulado` TEXT, `fanulacion` TEXT, `sobservacion` TEXT, `soperadoranulacion` TEXT, `idtipomovstock` TEXT, `idref` TEXT, `iestado` INTEGER, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Movstockitems requires idmovstock, idempresa, idpv, idnumdoc, iddeposito, idproducto,
        // rcantidad and isumaresta. Here isumaresta is declared REAL, while Tiposmovcaja and
        // Tiposmovstock declare their isumaresta as INTEGER; each table is validated on its own,
        // so each declaration must stay as written. Movstock also has idpv and idnumdoc columns,
        // and no constraint keeps the values in the two tables equal.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Movstockitems` (`id` TEXT NOT NULL, `idmovstock` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idpv` INTEGER NOT NULL, `idnumdoc` INTEGER NOT NULL, `iddeposito` INTEGER NOT NULL, `idproducto` TEXT NOT NULL, `rcantidad` REAL NOT NULL, `isumaresta` REAL NOT NULL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Notificaciones requires only stitulo beyond id and idempresa. scuerpo, ffecha,
        // fvencimiento, idpv and iprioridad may all be NULL. Because ffecha and fvencimiento are
        // TEXT, SQLite compares them as strings. Comparisons on them in queries follow character
        // order, so "9" sorts after "10" unless the stored values share one fixed-width layout.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notificaciones` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `stitulo` TEXT NOT NULL, `scuerpo` TEXT, `ffecha` TEXT, `fvencimiento` TEXT, `idpv` INTEGER, `iprioridad` INTEGER, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Operadores requires soperador, sclave, semail, idrol and the REAL rtopedescuento besides
        // id and idempresa. idrol is declared between soperadormodificacion and fmodificacion
        // rather than near the other required columns; validation matches by name, so its position
        // does not matter. No UNIQUE constraint covers soperador or semail, so repeated values are
        // stored without error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Operadores` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `soperador` TEXT NOT NULL, `sclave` TEXT NOT NULL, `snombre` TEXT, `sapellido` TEXT, `semail` TEXT NOT NULL, `stelefono` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `idrol` TEXT NOT NULL, `fmodificacion` TEXT, `bactivo` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `rtopedescuento` REAL NOT NULL, `icodigosupervisor` INTEGER, `idsucursal` INTEGER, PRIMARY KEY(`id`))");
        // Parametros requires idpv and isegundosentresincro, both INTEGER. Its columns
        // bagruparproductosidenticos, bpuedeeditarpreciounitario and bpermitecantidadesnegativas
        // are declared INTEGER. bforzarloginalcerrarcaja, like the b-prefixed columns of the other
        // tables, is TEXT. Validation expects these declarations exactly, so switching one between
        // INTEGER and TEXT changes its affinity and fails the check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Parametros` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idpv` INTEGER NOT NULL, `smarcafiscal` TEXT, `smodelofiscal` TEXT, `bagruparproductosidenticos` INTEGER, `bpuedeeditarpreciounitario` INTEGER, `bpermitecantidadesnegativas` INTEGER, `idclientegenerico` INTEGER, `sformatofecha` TEXT, `sversion` TEXT, `isegundosentresincro` INTEGER NOT NULL, `fultimocalculodestock` TEXT, `bforzarloginalcerrarcaja` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Pedidos has 41 columns, and only id and idempresa are NOT NULL, so a row can be inserted
        // with idcliente, imesa, every rtot column and iestado all NULL. idcliente and idventa are
        // plain TEXT with no REFERENCES clause. snombre, sdocumento, smail, sdomicilio and
        // stelefono are stored on this row itself, so they do not change when a Clientes row
        // changes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pedidos` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idcliente` TEXT, `imesa` INTEGER, `fpedido` TEXT, `fcarga` TEXT, `fanulacion` TEXT, `rtotneto` REAL, `rtotdescuento` REAL, `rtotimpuestos` REAL, `rtotbruto` REAL, `scodvendedor` TEXT, `scondventa` TEXT, `scondpago` TEXT, `banulado` TEXT, `idvendedor` TEXT, `itipo` INTEGER, `iestado` INTEGER, `sobservacion` TEXT, `fpreparacion` TEXT, `fenvio` TEXT, `fentrega` TEXT, `soperadoranulacion` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `snombre` TEXT, `sdocumento` TEXT, `smail` TEXT, `sdomicilio` TEXT, `stelefono` TEXT, `iorigen` INTEGER, `rdistanciagps` REAL, `itipopago` INTEGER, `rmontopago` REAL, `iddelivery` TEXT, `idventa` TEXT, PRIMARY KEY(`id`))");
        // Pedidositems requires idpedido, idempresa and the INTEGER idnumlinea. icantidadimpreso
        // is declared REAL despite its prefix, and validation expects REAL. iestado and fcarga sit
        // after deletedon and are nullable. idpedido has no index, so reading the rows for one
        // idpedido scans the whole table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pedidositems` (`id` TEXT NOT NULL, `idpedido` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idnumlinea` INTEGER NOT NULL, `idproducto` TEXT, `scodproducto` TEXT, `stipoproducto` TEXT, `snombre` TEXT, `rcantidad` REAL, `rpreciou` REAL, `rneto` REAL, `rdescuentos` REAL, `rimpuestos` REAL, `rporciva` REAL, `rporcdgr` REAL, `rtotal` REAL, `sconcepto` TEXT, `rcostou` REAL, `idfamilia` TEXT, `bimpreso` TEXT, `icantidadimpreso` REAL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `iestado` INTEGER, `fcarga` TEXT, PRIMARY KEY(`id`))");
        // Pedidosstock has the same shape as Ventasstock, with idpedido in place of idventa:
        // idnumlinea is a required INTEGER, while idproducto and rcantidad may be NULL. Nothing
        // ties idnumlinea here to a Pedidositems row with the same number; matching them is left
        // to the code that writes both tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pedidosstock` (`id` TEXT NOT NULL, `idpedido` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idnumlinea` INTEGER NOT NULL, `idproducto` TEXT, `rcantidad` REAL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Permisosxrol requires idrol. spermiso, idtabla and the four flags bpermitido,
        // bpuedeeditar, bpuedeagregar and bpuedeeliminar are nullable TEXT. Since these flags are
        // TEXT, NULL and each distinct string are separate stored states, and the schema does not
        // restrict which strings may appear.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Permisosxrol` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idrol` TEXT NOT NULL, `sdescripcion` TEXT, `spermiso` TEXT, `bpermitido` TEXT, `idtabla` TEXT, `bpuedeeditar` TEXT, `bpuedeagregar` TEXT, `bpuedeeliminar` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Productos requires scodproducto, snombre, rpreciou and rtopedescuento besides id and
        // idempresa. rpreciou2 through rpreciou7 are nullable REAL, so of the seven rpreciou
        // columns only the first is guaranteed on every row. Neither scodproducto nor sean is
        // UNIQUE or indexed. Repeated codes are therefore stored, and lookups by either column
        // scan the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Productos` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `scodproducto` TEXT NOT NULL, `sean` TEXT, `sean2` TEXT, `surlimage1` TEXT, `idiasdestock` INTEGER, `itag` INTEGER, `itag2` INTEGER, `snombre` TEXT NOT NULL, `rpreciou` REAL NOT NULL, `rpreciou2` REAL, `rpreciou3` REAL, `rpreciou4` REAL, `rpreciou5` REAL, `rpreciou6` REAL, `rpreciou7` REAL, `idecimales` INTEGER, `iplunumber` INTEGER, `splutext` TEXT, `rcostou` REAL, `rmargenganancia` REAL, `rstock` REAL, `rporciva` REAL, `rporcdgr` REAL, `rvalorimpinterno` REAL, `idproveedor` TEXT, `bactivo` TEXT, `rstockminimo` REAL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `stipoproducto` TEXT, `bfavorito` TEXT, `icanventas` INTEGER, `sfamilia` TEXT, `idfamilia` TEXT, `rtopedescuento` REAL NOT NULL, `sdescripcion` TEXT, `besfraccionado` TEXT, `ipuntosfidelizacion` INTEGER, `bpublicarweb` TEXT, `rcantunidadesporbulto` REAL, `icantminimaopcionales` INTEGER, `icantmaximaopcionales` INTEGER, `rcantidadumx` REAL, `sunidadumx` TEXT, `brg532923` TEXT, PRIMARY KEY(`id`))");
        // Productosextendido requires only id and idempresa. stipoextendido, idproducto,
        // idproductoextendido and rcantidad are all nullable, so a row may lack both product id
        // columns. Both are TEXT with no REFERENCES clause, so a row can remain after the
        // Productos rows it names have been deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Productosextendido` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `stipoextendido` TEXT, `idproducto` TEXT, `idproductoextendido` TEXT, `rcantidad` REAL, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Productosxproveedor has no soperadorcreacion through fmodificacion columns, only
        // insertedon, updatedon and deletedon. Unlike in Productos, sean is NOT NULL here, as are
        // idproveedor, scodproveedor, snombre and the REAL rprecioneto. rpreciofinal,
        // rcantidadxbulto and the tax-rate columns such as rporciva are nullable REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Productosxproveedor` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idproveedor` TEXT NOT NULL, `scodproveedor` TEXT NOT NULL, `sean` TEXT NOT NULL, `sean2` TEXT, `snombre` TEXT NOT NULL, `rprecioneto` REAL NOT NULL, `rpreciofinal` REAL, `rporciva` REAL, `rporcdgr` REAL, `rvalorimpinterno` REAL, `rcantidadxbulto` REAL, `besfraccionado` TEXT, `sfamilia` TEXT, `bactivo` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Promociones requires sdescripcion and sleyendaticket. It holds two condition groups,
        // cond1 and cond2, each with idref, itiporef, rcantidad, rcantidadhasta, rmonto and
        // rmontohasta. It also has one bonif1 group and the seven flags blunes through bdomingo.
        // Every cond, bonif and day-flag column is nullable, and SQLite keeps NULL distinct from
        // 0.0 in the REAL ones.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Promociones` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `sdescripcion` TEXT NOT NULL, `sleyendaticket` TEXT NOT NULL, `itipo` INTEGER, `fvigenciadesde` TEXT, `fvigenciahasta` TEXT, `bactivo` TEXT, `blunes` TEXT, `bmartes` TEXT, `bmiercoles` TEXT, `bjueves` TEXT, `bviernes` TEXT, `bsabado` TEXT, `bdomingo` TEXT, `cond1idref` TEXT, `cond1itiporef` INTEGER, `cond1rcantidad` REAL, `cond1rcantidadhasta` REAL, `cond1rmonto` REAL, `cond1rmontohasta` REAL, `cond2idref` TEXT, `cond2itiporef` INTEGER, `cond2rcantidad` REAL, `cond2rcantidadhasta` REAL, `cond2rmonto` REAL, `cond2rmontohasta` REAL, `bonif1idref` TEXT, `bonif1itiporef` INTEGER, `bonif1rcantidad` REAL, `bonif1rmonto` REAL, `bonif1rporcentaje` REAL, `idsucursal` INTEGER, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `ilistadeprecios` INTEGER, `surlimage1` TEXT, `baplicasobreelprecio` TEXT, PRIMARY KEY(`id`))");
        // Proveedores requires scodproveedor but, unlike Clientes with srazonsocial, leaves
        // srazonsocial nullable. bdeservicios, bdeproductos, bcredito and bactivo are nullable
        // TEXT. Compras and Productos refer to rows here only through a TEXT idproveedor with no
        // foreign key, so deleting a Proveedores row leaves those values in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Proveedores` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `scodproveedor` TEXT NOT NULL, `srazonsocial` TEXT, `sdomicilio` TEXT, `scondicioniva` TEXT, `scuit` TEXT, `slocalidad` TEXT, `sprovincia` TEXT, `spais` TEXT, `bdeservicios` TEXT, `stelefono` TEXT, `semail` TEXT, `bdeproductos` TEXT, `sobservacion` TEXT, `bcredito` TEXT, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Puntosventa requires idsucursal and idpv (INTEGER), sdescripcion and sdomicilio (TEXT),
        // itipo (INTEGER) and rtopedescuento (REAL). Here sdomicilio is NOT NULL, unlike the same
        // column in Clientes, Depositos, Proveedores and Sucursales. safipcrt, safipkey, hardid
        // and sqrbindcodigocaja are nullable TEXT, and SQLite places no length limit on TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Puntosventa` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idsucursal` INTEGER NOT NULL, `idpv` INTEGER NOT NULL, `idpvcaea` INTEGER, `sdescripcion` TEXT NOT NULL, `sdomicilio` TEXT NOT NULL, `slocalidad` TEXT, `sprovincia` TEXT, `spais` TEXT, `sweathercode` TEXT, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `itipo` INTEGER NOT NULL, `busarpantallaalcliente` TEXT, `busarverificadordeprecios` TEXT, `busarventaypreventaremota` TEXT, `rtopedescuento` REAL NOT NULL, `rlatitud` REAL, `rlongitud` REAL, `safipcrt` TEXT, `safipkey` TEXT, `bfeenproduccion` TEXT, `hardid` TEXT, `soperadoractivacion` TEXT, `factivacion` TEXT, `snumerodeserie` TEXT, `sqrbindcodigocaja` TEXT, PRIMARY KEY(`id`))");
        // Registro requires idempresa, the INTEGER code and the TEXT message, and it has no
        // soperadormodificacion or fmodificacion. imemoriatotal, ialmacenamientototal,
        // imemorialibre and ialmacenamientolibre are INTEGER, which SQLite stores in up to 8
        // bytes, so a value beyond 2^31 such as 8,589,934,592 fits unchanged. The REAL columns,
        // such as rtemperaturaactual, are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Registro` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `code` INTEGER NOT NULL, `message` TEXT NOT NULL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `shostname` TEXT, `sinstancia` TEXT, `sversion` TEXT, `sos` TEXT, `idpv` INTEGER, `ssistemaoperativo` TEXT, `finicioos` TEXT, `finicioapp` TEXT, `imemoriatotal` INTEGER, `ialmacenamientototal` INTEGER, `rtemperaturaactual` REAL, `rtemperaturapromedio` REAL, `rcpuloadactual` REAL, `rcpuloadpromedio` REAL, `imemorialibre` INTEGER, `ialmacenamientolibre` INTEGER, PRIMARY KEY(`id`))");
        // Renglones differs from every other table. Its primary key is the INTEGER idrenglon
        // rather than a TEXT id, and it has no idempresa and none of the soperadorcreacion to
        // deletedon columns. In SQLite a column declared INTEGER and made the sole primary key is
        // an alias for the rowid, so rows are stored in idrenglon order. All other columns may be
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Renglones` (`idrenglon` INTEGER NOT NULL, `idproducto` TEXT, `idfamilia` TEXT, `scodproducto` TEXT, `sean` TEXT, `stipoproducto` TEXT, `snombre` TEXT, `rcantidad` REAL, `rpreciou` REAL, `rcostou` REAL, `rneto` REAL, `rimpuestos` REAL, `rdescuentos` REAL, `rpromociones` REAL, `rporciva` REAL, `rporcdgr` REAL, `rvalorimpinterno` REAL, `rtotal` REAL, `rstock` REAL, `idpromocion` TEXT, `sleyendaticket` TEXT, `bpromocionconimpuestos` TEXT, `bimpreso` TEXT, PRIMARY KEY(`idrenglon`))");
        // Roles has only nullable srol and sdescripcion plus the shared columns besides id and
        // idempresa. Operadores and Permisosxrol store idrol as NOT NULL TEXT, but no foreign key
        // points here. Those rows can therefore hold an idrol that matches no id in Roles, and
        // deleting a Roles row does not touch them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Roles` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `srol` TEXT, `sdescripcion` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Secuencias requires idtabla and idcampo, while isecuencia is a nullable INTEGER. No
        // UNIQUE constraint covers idempresa, idtabla and idcampo together, so several rows for
        // the same three values can coexist. isecuencia, being INTEGER, holds up to 64-bit signed
        // values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Secuencias` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idtabla` TEXT NOT NULL, `idcampo` TEXT NOT NULL, `isecuencia` INTEGER, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Stockenfecha requires idempresa, iddeposito (INTEGER), fstock and idproducto, and keeps
        // rstock as a nullable REAL, so a row can name an idproducto and iddeposito with rstock
        // NULL. It has no soperadorcreacion, fcreacion, soperadormodificacion or fmodificacion
        // columns. No UNIQUE constraint covers iddeposito, fstock and idproducto, so repeated
        // combinations are stored as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Stockenfecha` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `iddeposito` INTEGER NOT NULL, `fstock` TEXT NOT NULL, `idproducto` TEXT NOT NULL, `rstock` REAL, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Sucursales requires idsucursal (INTEGER) and sdescripcion. The nineteen columns after
        // deletedon, including busardeliveryweb, rlatitud, rpreciodelivery and
        // siniciodeactividades, are all nullable. rlatitud and rlongitud are REAL, stored as
        // 8-byte floats, which keep about 15 significant decimal digits.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sucursales` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idsucursal` INTEGER NOT NULL, `sdescripcion` TEXT NOT NULL, `sdomicilio` TEXT, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `busardeliveryweb` TEXT, `busarpickupweb` TEXT, `rlatitud` REAL, `rlongitud` REAL, `semail` TEXT, `rpreciodelivery` REAL, `icuadrasdeliverygratis` INTEGER, `slocalidad` TEXT, `sprovincia` TEXT, `spais` TEXT, `stelefono` TEXT, `stelefonosucursal` TEXT, `ipoliticadehorarioweb` INTEGER, `icuadrasalcancedelivery` INTEGER, `iminutosestimadodeentrega` INTEGER, `rbonificarenviodesdemonto` REAL, `bnoverproductosconpreciocero` TEXT, `ilistadepreciospredeterminada` INTEGER, `siniciodeactividades` TEXT, PRIMARY KEY(`id`))");
        // Tiposcliente requires stipocliente; bactivo is its only other column outside the shared
        // set. Clientes holds a nullable TEXT idtipocliente, so a Clientes row may leave it NULL.
        // With no foreign key, a non-null value there is not checked against the ids in this
        // table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tiposcliente` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `stipocliente` TEXT NOT NULL, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Tiposcondpago requires sdescripcion but leaves scondpago nullable, and it adds
        // smerchantid after deletedon. itipo is a nullable INTEGER. Because scondpago may be NULL
        // here, a row can exist without any scondpago value, whereas Cuotasxcondpago rows always
        // carry one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tiposcondpago` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `scondpago` TEXT, `sdescripcion` TEXT NOT NULL, `itipo` INTEGER, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `smerchantid` TEXT, PRIMARY KEY(`id`))");
        // Tiposcondventa follows the same pattern as Tiposcondpago: sdescripcion is NOT NULL while
        // scondventa may be NULL. bcontado and bactivo are nullable TEXT. Ventas requires
        // scondventa to be NOT NULL, but no constraint checks that a Ventas value also appears in
        // this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tiposcondventa` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `scondventa` TEXT, `sdescripcion` TEXT NOT NULL, `bcontado` TEXT, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Tiposmovcaja requires stipomovcaja and an INTEGER isumaresta. Tiposmovstock declares its
        // isumaresta nullable, and Movstockitems declares its own as REAL. With integer affinity,
        // writing 1.0 stores 1, while writing -1.5 stores -1.5 as REAL, because only values that
        // convert losslessly to an integer are converted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tiposmovcaja` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `stipomovcaja` TEXT NOT NULL, `isumaresta` INTEGER NOT NULL, `itipo` INTEGER, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Tiposmovstock requires only stipomovstock beyond id and idempresa. isumaresta and itipo
        // are nullable INTEGER, so a row may carry no isumaresta at all. SQLite reports that value
        // as NULL, not as 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tiposmovstock` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `stipomovstock` TEXT NOT NULL, `isumaresta` INTEGER, `itipo` INTEGER, `bactivo` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Vendedores requires scodvendedor and sapellido, while snombre is nullable. Pedidos and
        // Ventas store their own scodvendedor TEXT, and Pedidos and Clientes store an idvendedor,
        // none of them linked by a foreign key. Changing or deleting a Vendedores row therefore
        // leaves those values unchanged. scodigoemparejamiento and idsucursal are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Vendedores` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `scodvendedor` TEXT NOT NULL, `sapellido` TEXT NOT NULL, `snombre` TEXT, `stelefono` TEXT, `semail` TEXT, `slocalidad` TEXT, `bcredito` TEXT, `bactivo` TEXT, `scodigoemparejamiento` TEXT, `idsucursal` INTEGER, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Ventas has the largest set of required columns in the schema. Beyond id and idempresa,
        // it requires idtipodoc, idpv, idnumdoc, idcliente, fdocumento, rtotneto, rtotbruto,
        // scondventa, idsucursal, iddeposito and iaplicstock. idcliente is NOT NULL here but
        // nullable in Pedidos. No index covers idtipodoc, idpv and idnumdoc, so repeats of that
        // triple are accepted and lookups by it scan the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ventas` (`id` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idtipodoc` TEXT NOT NULL, `idpv` INTEGER NOT NULL, `idpvcaea` INTEGER, `idnumdoc` INTEGER NOT NULL, `idcliente` TEXT NOT NULL, `doctipo` INTEGER, `docnro` INTEGER, `fdocumento` TEXT NOT NULL, `fcarga` TEXT, `fanulacion` TEXT, `fcancelacion` TEXT, `fcaeainformado` TEXT, `rtotneto` REAL NOT NULL, `rtotdescuento` REAL, `rtotpromociones` REAL, `rtotimpuestos` REAL, `rtotbruto` REAL NOT NULL, `rtotsaldo` REAL, `scodvendedor` TEXT, `scondventa` TEXT NOT NULL, `scondpago` TEXT, `banulado` TEXT, `cae` TEXT, `caefchvto` TEXT, `sconcepto` TEXT, `idsucursal` INTEGER NOT NULL, `iddeposito` INTEGER NOT NULL, `idnctipodoc` TEXT, `idncpv` INTEGER, `idncnumdoc` INTEGER, `cncdisponible` REAL, `iaplicstock` INTEGER NOT NULL, `soperadoranulacion` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `ipuntosfidelizacion` INTEGER, `iddelivery` TEXT, `rintereses` REAL, PRIMARY KEY(`id`))");
        // Ventasitems requires idventa and also idtipodoc, idpv and idnumdoc, the same columns
        // Ventas has, together with idnumlinea, rcantidad, rpreciou, rneto and rtotal. These
        // columns are independent values, and nothing keeps them equal to those of the Ventas row
        // named by idventa. rvalorpercepiva, rvalordgr and rvaloriva follow deletedon and are
        // nullable REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ventasitems` (`id` TEXT NOT NULL, `idventa` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idnumlinea` INTEGER NOT NULL, `idtipodoc` TEXT NOT NULL, `idpv` INTEGER NOT NULL, `idnumdoc` INTEGER NOT NULL, `idproducto` TEXT, `rcantidad` REAL NOT NULL, `rpreciou` REAL NOT NULL, `rneto` REAL NOT NULL, `rdescuentos` REAL, `rpromociones` REAL, `rimpuestos` REAL, `rporciva` REAL, `rporcdgr` REAL, `rvalorimpinterno` REAL, `rtotal` REAL NOT NULL, `sconcepto` TEXT, `rcostou` REAL, `idpromocion` TEXT, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, `rvalorpercepiva` REAL, `rvalordgr` REAL, `rvaloriva` REAL, PRIMARY KEY(`id`))");
        // Ventasstock is the last table created. It has the same thirteen-column shape as
        // Pedidosstock, with idventa in place of idpedido. idventa, idempresa and idnumlinea are
        // required; idproducto and rcantidad may be NULL. Nothing requires a Ventasitems row with
        // the same idventa and idnumlinea to exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ventasstock` (`id` TEXT NOT NULL, `idventa` TEXT NOT NULL, `idempresa` TEXT NOT NULL, `idnumlinea` INTEGER NOT NULL, `idproducto` TEXT, `rcantidad` REAL, `soperadorcreacion` TEXT, `fcreacion` TEXT, `soperadormodificacion` TEXT, `fmodificacion` TEXT, `insertedon` TEXT, `updatedon` TEXT, `deletedon` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table holds one row whose identity_hash records which schema the file
        // was built with. It is created alongside the app tables so the hash is present from the
        // start. dropAllTables and clearAllTables never name it, so it survives both and keeps the
        // hash in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the fixed row with the identity hash that is also passed to RoomOpenHelper after
        // the delegate. On later opens RoomOpenHelper reads this row and compares the two, and a
        // mismatch makes opening fail. OR REPLACE lets a rerun after a destructive rebuild
        // overwrite the existing row instead of failing on its key. The literal here and the
        // constructor argument must always change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f44786f239622347b7384075c625393f')");
      }

      // RoomOpenHelper calls this for destructive fallback. Every app table is dropped, then
      // createAllTables rebuilds them empty, so all rows are lost. IF EXISTS keeps the sequence
      // going when a table never existed in the old file. The drop order is free because no table
      // declares a foreign key.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Billetes`");
        _db.execSQL("DROP TABLE IF EXISTS `Billetesxmovcaja`");
        _db.execSQL("DROP TABLE IF EXISTS `Cajas`");
        _db.execSQL("DROP TABLE IF EXISTS `Clientes`");
        _db.execSQL("DROP TABLE IF EXISTS `Compras`");
        _db.execSQL("DROP TABLE IF EXISTS `Comprasitems`");
        _db.execSQL("DROP TABLE IF EXISTS `Configuracion`");
        _db.execSQL("DROP TABLE IF EXISTS `Cuotasxcondpago`");
        _db.execSQL("DROP TABLE IF EXISTS `Depositos`");
        _db.execSQL("DROP TABLE IF EXISTS `Depositoxptovta`");
        _db.execSQL("DROP TABLE IF EXISTS `Empresas`");
        _db.execSQL("DROP TABLE IF EXISTS `Familias`");
        _db.execSQL("DROP TABLE IF EXISTS `Fperrores`");
        _db.execSQL("DROP TABLE IF EXISTS `Impuestos`");
        _db.execSQL("DROP TABLE IF EXISTS `Impuestosxcompra`");
        _db.execSQL("DROP TABLE IF EXISTS `Modelos`");
        _db.execSQL("DROP TABLE IF EXISTS `Movcaja`");
        _db.execSQL("DROP TABLE IF EXISTS `Movstock`");
        _db.execSQL("DROP TABLE IF EXISTS `Movstockitems`");
        _db.execSQL("DROP TABLE IF EXISTS `Notificaciones`");
        _db.execSQL("DROP TABLE IF EXISTS `Operadores`");
        _db.execSQL("DROP TABLE IF EXISTS `Parametros`");
        _db.execSQL("DROP TABLE IF EXISTS `Pedidos`");
        _db.execSQL("DROP TABLE IF EXISTS `Pedidositems`");
        _db.execSQL("DROP TABLE IF EXISTS `Pedidosstock`");
        _db.execSQL("DROP TABLE IF EXISTS `Permisosxrol`");
        _db.execSQL("DROP TABLE IF EXISTS `Productos`");
        _db.execSQL("DROP TABLE IF EXISTS `Productosextendido`");
        _db.execSQL("DROP TABLE IF EXISTS `Productosxproveedor`");
        _db.execSQL("DROP TABLE IF EXISTS `Promociones`");
        _db.execSQL("DROP TABLE IF EXISTS `Proveedores`");
        _db.execSQL("DROP TABLE IF EXISTS `Puntosventa`");
        _db.execSQL("DROP TABLE IF EXISTS `Registro`");
        _db.execSQL("DROP TABLE IF EXISTS `Renglones`");
        _db.execSQL("DROP TABLE IF EXISTS `Roles`");
        _db.execSQL("DROP TABLE IF EXISTS `Secuencias`");
        _db.execSQL("DROP TABLE IF EXISTS `Stockenfecha`");
        _db.execSQL("DROP TABLE IF EXISTS `Sucursales`");
        _db.execSQL("DROP TABLE IF EXISTS `Tiposcliente`");
        _db.execSQL("DROP TABLE IF EXISTS `Tiposcondpago`");
        _db.execSQL("DROP TABLE IF EXISTS `Tiposcondventa`");
        _db.execSQL("DROP TABLE IF EXISTS `Tiposmovcaja`");
        _db.execSQL("DROP TABLE IF EXISTS `Tiposmovstock`");
        _db.execSQL("DROP TABLE IF EXISTS `Vendedores`");
        _db.execSQL("DROP TABLE IF EXISTS `Ventas`");
        _db.execSQL("DROP TABLE IF EXISTS `Ventasitems`");
        _db.execSQL("DROP TABLE IF EXISTS `Ventasstock`");
        // Callbacks registered on the builder are notified after every drop has run, while the
        // file holds no app tables. mCallbacks is null when none were registered, hence the guard.
        // The size is read once, so the loop visits only the callbacks present when it started.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file, so a callback that inserts seed rows finds
      // every table, and the identity row, already present. With no registered callbacks nothing
      // happens here.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished. The order of the three
      // steps matters: the base class first learns the connection, then the tracker is set up on
      // it, and only then do user callbacks run.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class, so later base-class work such as
        // transactions uses this same handle. It is assigned before the tracker and callbacks run,
        // so base-class state is complete by the time they execute.
        mDatabase = _db;
        // Initializes change tracking on this connection for the tables named in
        // createInvalidationTracker. It runs before user onOpen callbacks, so a callback that
        // registers observers or queries through Room finds the tracker ready.
        internalInitInvalidationTracker(_db);
        // User onOpen callbacks run last, receiving the same connection that was just stored and
        // prepared for tracking.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migrations run. dropFtsSyncTriggers removes the triggers Room uses to keep
      // full-text tables in sync, so a migration can rebuild tables freely. This schema declares
      // no full-text tables (the shadow-table map in createInvalidationTracker is empty), so there
      // is normally nothing to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks that each table in the opened file has the shape the entities expect, table by
      // table in alphabetical order. For each table it builds the expected TableInfo from a column
      // map and empty foreign-key and index sets, then reads the actual shape with TableInfo.read.
      // It returns a failing result at the first difference and skips every later check.
      // RoomOpenHelper turns a failing result into an exception.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBilletes = new HashMap<String, TableInfo.Column>(11);
        // Each Column gives the name, declared type, notNull flag, position in the primary key (1
        // for the first key column, 0 for none), default value, and where the definition came
        // from. id is the only key column, so it gets position 1 and every other entry 0. A
        // composite key would number its columns 1, 2 and so on.
        _columnsBilletes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletes.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletes.put("rvalor", new TableInfo.Column("rvalor", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletes.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletes.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletes.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletes.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletes.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletes.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletes.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletes.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: Billetes declares no foreign keys and no indices, so the table found in the
        // file must have none either. An index created on this table by hand with CREATE INDEX
        // would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBilletes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBilletes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBilletes = new TableInfo("Billetes", _columnsBilletes, _foreignKeysBilletes, _indicesBilletes);
        final TableInfo _existingBilletes = TableInfo.read(_db, "Billetes");
        // TableInfo equality compares the table name, the columns by name (affinity, nullability
        // and primary-key position) and the foreign keys and indices. Column order in the file is
        // not part of the comparison.
        if (! _infoBilletes.equals(_existingBilletes)) {
          // The message names the table and its entity class and prints both shapes.
          // RoomOpenHelper places it in the exception it raises, so the Expected and Found
          // listings can be compared to find the column that differs.
          return new RoomOpenHelper.ValidationResult(false, "Billetes(com.belnerel.express.data.Billetes).\n"
                  + " Expected:\n" + _infoBilletes + "\n"
                  + " Found:\n" + _existingBilletes);
        }
        // Expected shape of Billetesxmovcaja: twelve entries, with id at key position 1 and
        // notNull set for id, idempresa, idmovcaja, rvalor and icantidad. If icantidad had been
        // created as REAL in the file, TableInfo.read would report REAL affinity, equality would
        // fail, and the result would name Billetesxmovcaja although Billetes had passed.
        final HashMap<String, TableInfo.Column> _columnsBilletesxmovcaja = new HashMap<String, TableInfo.Column>(12);
        _columnsBilletesxmovcaja.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("idmovcaja", new TableInfo.Column("idmovcaja", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("rvalor", new TableInfo.Column("rvalor", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("icantidad", new TableInfo.Column("icantidad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBilletesxmovcaja.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBilletesxmovcaja = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBilletesxmovcaja = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBilletesxmovcaja = new TableInfo("Billetesxmovcaja", _columnsBilletesxmovcaja, _foreignKeysBilletesxmovcaja, _indicesBilletesxmovcaja);
        final TableInfo _existingBilletesxmovcaja = TableInfo.read(_db, "Billetesxmovcaja");
        if (! _infoBilletesxmovcaja.equals(_existingBilletesxmovcaja)) {
          return new RoomOpenHelper.ValidationResult(false, "Billetesxmovcaja(com.belnerel.express.data.Billetesxmovcaja).\n"
                  + " Expected:\n" + _infoBilletesxmovcaja + "\n"
                  + " Found:\n" + _existingBilletesxmovcaja);
        }
        // Expected Cajas shape, 31 entries. notNull is true for id, idempresa, finicio,
        // rsaldoinicial, rtotefectivo, rtottarjetas, rtotacredito, rtotmovcaja and rdiferencia,
        // and false for the rest. Flipping one of them here, say fcierre to true, would make a
        // file built by createAllTables fail validation on the next migration, because its CREATE
        // statement declares fcierre nullable.
        final HashMap<String, TableInfo.Column> _columnsCajas = new HashMap<String, TableInfo.Column>(31);
        _columnsCajas.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("idpv", new TableInfo.Column("idpv", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("finicio", new TableInfo.Column("finicio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("fcierre", new TableInfo.Column("fcierre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rsaldoinicial", new TableInfo.Column("rsaldoinicial", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rentradas", new TableInfo.Column("rentradas", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rsalidas", new TableInfo.Column("rsalidas", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rtotefectivo", new TableInfo.Column("rtotefectivo", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rtottarjetas", new TableInfo.Column("rtottarjetas", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rtotmercadopago", new TableInfo.Column("rtotmercadopago", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rtotgiftcards", new TableInfo.Column("rtotgiftcards", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rtotacredito", new TableInfo.Column("rtotacredito", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rtotmovcaja", new TableInfo.Column("rtotmovcaja", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rdiferencia", new TableInfo.Column("rdiferencia", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rajustecaja", new TableInfo.Column("rajustecaja", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rsaldofinal", new TableInfo.Column("rsaldofinal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("soperadorapertura", new TableInfo.Column("soperadorapertura", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("sobsajustecaja", new TableInfo.Column("sobsajustecaja", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("soperadorcierre", new TableInfo.Column("soperadorcierre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rtotventaseliminadas", new TableInfo.Column("rtotventaseliminadas", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rcanventaseliminadas", new TableInfo.Column("rcanventaseliminadas", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rtottransferencias", new TableInfo.Column("rtottransferencias", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("rtotcheques", new TableInfo.Column("rtotcheques", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCajas.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCajas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCajas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCajas = new TableInfo("Cajas", _columnsCajas, _foreignKeysCajas, _indicesCajas);
        final TableInfo _existingCajas = TableInfo.read(_db, "Cajas");
        if (! _infoCajas.equals(_existingCajas)) {
          return new RoomOpenHelper.ValidationResult(false, "Cajas(com.belnerel.express.data.Cajas).\n"
                  + " Expected:\n" + _infoCajas + "\n"
                  + " Found:\n" + _existingCajas);
        }
        // Expected Clientes shape, 31 entries. The map order follows the CREATE column order, but
        // that order does not matter because columns are compared by name. What matters is that
        // rtopedescuento carries notNull true and every other column after deletedon carries
        // false.
        final HashMap<String, TableInfo.Column> _columnsClientes = new HashMap<String, TableInfo.Column>(31);
        _columnsClientes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("scodcliente", new TableInfo.Column("scodcliente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("srazonsocial", new TableInfo.Column("srazonsocial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("sdomicilio", new TableInfo.Column("sdomicilio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("scondicioniva", new TableInfo.Column("scondicioniva", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("scuit", new TableInfo.Column("scuit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("sdocumento", new TableInfo.Column("sdocumento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("slocalidad", new TableInfo.Column("slocalidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("stelefono", new TableInfo.Column("stelefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("semail", new TableInfo.Column("semail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("bcredito", new TableInfo.Column("bcredito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("rlimitecredito", new TableInfo.Column("rlimitecredito", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("bfavorito", new TableInfo.Column("bfavorito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("icanventas", new TableInfo.Column("icanventas", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("ilistadeprecios", new TableInfo.Column("ilistadeprecios", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only Clientes column after deletedon marked notNull. A migration that adds it must
        // create it NOT NULL, which SQLite only allows with a DEFAULT in ALTER TABLE ADD COLUMN;
        // otherwise the nullability differs and Clientes fails here.
        _columnsClientes.put("rtopedescuento", new TableInfo.Column("rtopedescuento", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("idtipocliente", new TableInfo.Column("idtipocliente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("bfidelizar", new TableInfo.Column("bfidelizar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("sprovincia", new TableInfo.Column("sprovincia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("rcoeficientedgr", new TableInfo.Column("rcoeficientedgr", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("idvendedor", new TableInfo.Column("idvendedor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClientes.put("sadicional", new TableInfo.Column("sadicional", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClientes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientes = new TableInfo("Clientes", _columnsClientes, _foreignKeysClientes, _indicesClientes);
        final TableInfo _existingClientes = TableInfo.read(_db, "Clientes");
        if (! _infoClientes.equals(_existingClientes)) {
          return new RoomOpenHelper.ValidationResult(false, "Clientes(com.belnerel.express.data.Clientes).\n"
                  + " Expected:\n" + _infoClientes + "\n"
                  + " Found:\n" + _existingClientes);
        }
        // Expected Compras shape, 40 entries. notNull is true for id, idempresa, idsucursal,
        // idproveedor, idtipodoc, idpv, idnumdoc and iaplicstock. If the file lacked bconfirmado,
        // fconfirmado and soperadorconfirmacion, the read shape would have 37 columns against 40
        // here. Compras would be reported, and validation would stop before Comprasitems.
        final HashMap<String, TableInfo.Column> _columnsCompras = new HashMap<String, TableInfo.Column>(40);
        _columnsCompras.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("idproveedor", new TableInfo.Column("idproveedor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("idtipodoc", new TableInfo.Column("idtipodoc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("idnumdoc", new TableInfo.Column("idnumdoc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("fdocumento", new TableInfo.Column("fdocumento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("fcarga", new TableInfo.Column("fcarga", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("fvencimiento", new TableInfo.Column("fvencimiento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("fcontable", new TableInfo.Column("fcontable", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("fanulacion", new TableInfo.Column("fanulacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("fcancelacion", new TableInfo.Column("fcancelacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("rtotneto", new TableInfo.Column("rtotneto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("rtotdescuento", new TableInfo.Column("rtotdescuento", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("rtotimpuestos", new TableInfo.Column("rtotimpuestos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("rtotbruto", new TableInfo.Column("rtotbruto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("scondventa", new TableInfo.Column("scondventa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("rtotsaldo", new TableInfo.Column("rtotsaldo", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("scondpago", new TableInfo.Column("scondpago", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("banulado", new TableInfo.Column("banulado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("bafectarstock", new TableInfo.Column("bafectarstock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("cae", new TableInfo.Column("cae", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("caefchvto", new TableInfo.Column("caefchvto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("soperadoranulacion", new TableInfo.Column("soperadoranulacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("idnctipodoc", new TableInfo.Column("idnctipodoc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("idncpv", new TableInfo.Column("idncpv", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("idncnumdoc", new TableInfo.Column("idncnumdoc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("cncdisponible", new TableInfo.Column("cncdisponible", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // iaplicstock is the one INTEGER notNull entry among the nullable columns from fdocumento
        // onward; it must stay notNull to match the CREATE statement.
        _columnsCompras.put("iaplicstock", new TableInfo.Column("iaplicstock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("bconfirmado", new TableInfo.Column("bconfirmado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("fconfirmado", new TableInfo.Column("fconfirmado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("soperadorconfirmacion", new TableInfo.Column("soperadorconfirmacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompras.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompras = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompras = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompras = new TableInfo("Compras", _columnsCompras, _foreignKeysCompras, _indicesCompras);
        final TableInfo _existingCompras = TableInfo.read(_db, "Compras");
        if (! _infoCompras.equals(_existingCompras)) {
          return new RoomOpenHelper.ValidationResult(false, "Compras(com.belnerel.express.data.Compras).\n"
                  + " Expected:\n" + _infoCompras + "\n"
                  + " Found:\n" + _existingCompras);
        }
        // Expected Comprasitems shape, 25 entries, five of them notNull: id, idcompra, idempresa,
        // idsucursal and idnumlinea. iddeposito is expected as a nullable INTEGER. A file
        // declaring it NOT NULL would fail here even if every stored value were present, because
        // the check compares declarations, not data.
        final HashMap<String, TableInfo.Column> _columnsComprasitems = new HashMap<String, TableInfo.Column>(25);
        _columnsComprasitems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("idcompra", new TableInfo.Column("idcompra", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("idnumlinea", new TableInfo.Column("idnumlinea", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("iddeposito", new TableInfo.Column("iddeposito", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("idproducto", new TableInfo.Column("idproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("rcantidad", new TableInfo.Column("rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("rprecioneto", new TableInfo.Column("rprecioneto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("rpreciou", new TableInfo.Column("rpreciou", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("rneto", new TableInfo.Column("rneto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("rdescuentos", new TableInfo.Column("rdescuentos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("rimpuestos", new TableInfo.Column("rimpuestos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("rporciva", new TableInfo.Column("rporciva", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("rporcdgr", new TableInfo.Column("rporcdgr", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("rvalorimpinterno", new TableInfo.Column("rvalorimpinterno", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("rtotal", new TableInfo.Column("rtotal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("sconcepto", new TableInfo.Column("sconcepto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComprasitems.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComprasitems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComprasitems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComprasitems = new TableInfo("Comprasitems", _columnsComprasitems, _foreignKeysComprasitems, _indicesComprasitems);
        final TableInfo _existingComprasitems = TableInfo.read(_db, "Comprasitems");
        if (! _infoComprasitems.equals(_existingComprasitems)) {
          return new RoomOpenHelper.ValidationResult(false, "Comprasitems(com.belnerel.express.data.Comprasitems).\n"
                  + " Expected:\n" + _infoComprasitems + "\n"
                  + " Found:\n" + _existingComprasitems);
        }
        // Expected Configuracion shape, 11 entries, with idpv and idsucursal both INTEGER and
        // notNull. A table found with an extra column, for example one added by a hand-written
        // ALTER, also fails, because equality needs the same column set, not a superset.
        final HashMap<String, TableInfo.Column> _columnsConfiguracion = new HashMap<String, TableInfo.Column>(11);
        _columnsConfiguracion.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguracion.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguracion.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguracion.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguracion.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguracion.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguracion.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguracion.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguracion.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguracion.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfiguracion.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfiguracion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfiguracion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfiguracion = new TableInfo("Configuracion", _columnsConfiguracion, _foreignKeysConfiguracion, _indicesConfiguracion);
        final TableInfo _existingConfiguracion = TableInfo.read(_db, "Configuracion");
        if (! _infoConfiguracion.equals(_existingConfiguracion)) {
          return new RoomOpenHelper.ValidationResult(false, "Configuracion(com.belnerel.express.data.Configuracion).\n"
                  + " Expected:\n" + _infoConfiguracion + "\n"
                  + " Found:\n" + _existingConfiguracion);
        }
        // Expected Cuotasxcondpago shape, 12 entries, with notNull for scondpago, icuota and
        // rcoeficiente besides id and idempresa. A declared type such as DOUBLE in the file would
        // still pass for rcoeficiente, because it maps to the same REAL affinity that the
        // comparison uses.
        final HashMap<String, TableInfo.Column> _columnsCuotasxcondpago = new HashMap<String, TableInfo.Column>(12);
        _columnsCuotasxcondpago.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("scondpago", new TableInfo.Column("scondpago", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("icuota", new TableInfo.Column("icuota", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("rcoeficiente", new TableInfo.Column("rcoeficiente", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCuotasxcondpago.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCuotasxcondpago = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCuotasxcondpago = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCuotasxcondpago = new TableInfo("Cuotasxcondpago", _columnsCuotasxcondpago, _foreignKeysCuotasxcondpago, _indicesCuotasxcondpago);
        final TableInfo _existingCuotasxcondpago = TableInfo.read(_db, "Cuotasxcondpago");
        if (! _infoCuotasxcondpago.equals(_existingCuotasxcondpago)) {
          return new RoomOpenHelper.ValidationResult(false, "Cuotasxcondpago(com.belnerel.express.data.Cuotasxcondpago).\n"
                  + " Expected:\n" + _infoCuotasxcondpago + "\n"
                  + " Found:\n" + _existingCuotasxcondpago);
        }
        // Expected Depositos shape, 13 entries. iddeposito is an INTEGER notNull column at key
        // position 0. Making iddeposito part of the primary key in the file would change that
        // position and fail validation.
        final HashMap<String, TableInfo.Column> _columnsDepositos = new HashMap<String, TableInfo.Column>(13);
        _columnsDepositos.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("iddeposito", new TableInfo.Column("iddeposito", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("sdomicilio", new TableInfo.Column("sdomicilio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositos.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepositos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDepositos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepositos = new TableInfo("Depositos", _columnsDepositos, _foreignKeysDepositos, _indicesDepositos);
        final TableInfo _existingDepositos = TableInfo.read(_db, "Depositos");
        if (! _infoDepositos.equals(_existingDepositos)) {
          return new RoomOpenHelper.ValidationResult(false, "Depositos(com.belnerel.express.data.Depositos).\n"
                  + " Expected:\n" + _infoDepositos + "\n"
                  + " Found:\n" + _existingDepositos);
        }
        // Expected Depositoxptovta shape, 12 entries. The empty index set below means an index
        // created on iddeposito and idpv directly in the file would fail validation. Such an index
        // must instead be declared on the entity, so that both the CREATE SQL and this set include
        // it.
        final HashMap<String, TableInfo.Column> _columnsDepositoxptovta = new HashMap<String, TableInfo.Column>(12);
        _columnsDepositoxptovta.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("iddeposito", new TableInfo.Column("iddeposito", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDepositoxptovta.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepositoxptovta = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDepositoxptovta = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepositoxptovta = new TableInfo("Depositoxptovta", _columnsDepositoxptovta, _foreignKeysDepositoxptovta, _indicesDepositoxptovta);
        final TableInfo _existingDepositoxptovta = TableInfo.read(_db, "Depositoxptovta");
        if (! _infoDepositoxptovta.equals(_existingDepositoxptovta)) {
          return new RoomOpenHelper.ValidationResult(false, "Depositoxptovta(com.belnerel.express.data.Depositoxptovta).\n"
                  + " Expected:\n" + _infoDepositoxptovta + "\n"
                  + " Found:\n" + _existingDepositoxptovta);
        }
        // Expected Empresas shape, 70 entries, the largest map in the schema, with only id and
        // srazonsocial notNull. A file whose later columns were added with ALTER TABLE ADD COLUMN
        // passes, as long as each has the type and nullability listed here, because placement at
        // the end of the table is not compared.
        final HashMap<String, TableInfo.Column> _columnsEmpresas = new HashMap<String, TableInfo.Column>(70);
        _columnsEmpresas.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("srazonsocial", new TableInfo.Column("srazonsocial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sdominio", new TableInfo.Column("sdominio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sdomicilio", new TableInfo.Column("sdomicilio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("scondicioniva", new TableInfo.Column("scondicioniva", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("scuit", new TableInfo.Column("scuit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("slocalidad", new TableInfo.Column("slocalidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("ssimbolomoneda", new TableInfo.Column("ssimbolomoneda", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("icantidaddecimales", new TableInfo.Column("icantidaddecimales", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busardelivery", new TableInfo.Column("busardelivery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busarpantallaalcliente", new TableInfo.Column("busarpantallaalcliente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busarverificadordeprecios", new TableInfo.Column("busarverificadordeprecios", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bsoporteadicional", new TableInfo.Column("bsoporteadicional", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("finicioactividad", new TableInfo.Column("finicioactividad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("fvencimientooffline", new TableInfo.Column("fvencimientooffline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("icantidadlistasdeprecios", new TableInfo.Column("icantidadlistasdeprecios", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("itimezoneoffset", new TableInfo.Column("itimezoneoffset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("icantidaddemesas", new TableInfo.Column("icantidaddemesas", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("icantidadmeseros", new TableInfo.Column("icantidadmeseros", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("icantidadimpresoraspos", new TableInfo.Column("icantidadimpresoraspos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sprovincia", new TableInfo.Column("sprovincia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("spais", new TableInfo.Column("spais", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("surlimage1", new TableInfo.Column("surlimage1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("idiavto1", new TableInfo.Column("idiavto1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("idiavto2", new TableInfo.Column("idiavto2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("scurrencycode", new TableInfo.Column("scurrencycode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bamesvencido", new TableInfo.Column("bamesvencido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("itipoabono", new TableInfo.Column("itipoabono", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("mpclient_id", new TableInfo.Column("mpclient_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("mpclient_secret", new TableInfo.Column("mpclient_secret", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sreferido", new TableInfo.Column("sreferido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("singresosbrutos", new TableInfo.Column("singresosbrutos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("siniciodeactividades", new TableInfo.Column("siniciodeactividades", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("imesesstock", new TableInfo.Column("imesesstock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("slogo", new TableInfo.Column("slogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sencabezado1", new TableInfo.Column("sencabezado1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sencabezado2", new TableInfo.Column("sencabezado2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("spie", new TableInfo.Column("spie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("spie2", new TableInfo.Column("spie2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("spie3", new TableInfo.Column("spie3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busarfidelizacion", new TableInfo.Column("busarfidelizacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bmododesarrollo", new TableInfo.Column("bmododesarrollo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("slogoweb", new TableInfo.Column("slogoweb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("iprefenciastockweb", new TableInfo.Column("iprefenciastockweb", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("snombrefantasia", new TableInfo.Column("snombrefantasia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("sfavicon", new TableInfo.Column("sfavicon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busarauth", new TableInfo.Column("busarauth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("swoocommerceurl", new TableInfo.Column("swoocommerceurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("swoocommerceuser", new TableInfo.Column("swoocommerceuser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("swoocommercepass", new TableInfo.Column("swoocommercepass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("rmontomaximoticket", new TableInfo.Column("rmontomaximoticket", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bnorepetircodigos", new TableInfo.Column("bnorepetircodigos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("ilistadepreciosorder", new TableInfo.Column("ilistadepreciosorder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("itemaorder", new TableInfo.Column("itemaorder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bpedirnumerostarjeta", new TableInfo.Column("bpedirnumerostarjeta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("bemitirtipom", new TableInfo.Column("bemitirtipom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("butilizarrg4520", new TableInfo.Column("butilizarrg4520", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("busarprecioneto", new TableInfo.Column("busarprecioneto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("scolortemaorder", new TableInfo.Column("scolortemaorder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("mpuser_id", new TableInfo.Column("mpuser_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("mpaccess_token", new TableInfo.Column("mpaccess_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmpresas.put("rmontomaximoticketconsumidorfinal", new TableInfo.Column("rmontomaximoticketconsumidorfinal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmpresas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmpresas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmpresas = new TableInfo("Empresas", _columnsEmpresas, _foreignKeysEmpresas, _indicesEmpresas);
        final TableInfo _existingEmpresas = TableInfo.read(_db, "Empresas");
        if (! _infoEmpresas.equals(_existingEmpresas)) {
          return new RoomOpenHelper.ValidationResult(false, "Empresas(com.belnerel.express.data.Empresas).\n"
                  + " Expected:\n" + _infoEmpresas + "\n"
                  + " Found:\n" + _existingEmpresas);
        }
        // Expected Familias shape, 16 entries. surlimage1 is listed last, matching its place after
        // deletedon in the CREATE statement; because the comparison is by name, its place in this
        // map does not matter.
        final HashMap<String, TableInfo.Column> _columnsFamilias = new HashMap<String, TableInfo.Column>(16);
        _columnsFamilias.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("sfamilia", new TableInfo.Column("sfamilia", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("idcategoria", new TableInfo.Column("idcategoria", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("bfavorito", new TableInfo.Column("bfavorito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("icanventas", new TableInfo.Column("icanventas", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("itag", new TableInfo.Column("itag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilias.put("surlimage1", new TableInfo.Column("surlimage1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFamilias = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFamilias = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFamilias = new TableInfo("Familias", _columnsFamilias, _foreignKeysFamilias, _indicesFamilias);
        final TableInfo _existingFamilias = TableInfo.read(_db, "Familias");
        if (! _infoFamilias.equals(_existingFamilias)) {
          return new RoomOpenHelper.ValidationResult(false, "Familias(com.belnerel.express.data.Familias).\n"
                  + " Expected:\n" + _infoFamilias + "\n"
                  + " Found:\n" + _existingFamilias);
        }
        // Expected Fperrores shape, 12 entries, four of them notNull: id, simpresora, slang and
        // serror. Since checks stop at the first failure, a report naming Fperrores means every
        // table from Billetes through Familias matched.
        final HashMap<String, TableInfo.Column> _columnsFperrores = new HashMap<String, TableInfo.Column>(12);
        _columnsFperrores.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("simpresora", new TableInfo.Column("simpresora", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("slang", new TableInfo.Column("slang", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("serror", new TableInfo.Column("serror", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFperrores.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFperrores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFperrores = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFperrores = new TableInfo("Fperrores", _columnsFperrores, _foreignKeysFperrores, _indicesFperrores);
        final TableInfo _existingFperrores = TableInfo.read(_db, "Fperrores");
        if (! _infoFperrores.equals(_existingFperrores)) {
          return new RoomOpenHelper.ValidationResult(false, "Fperrores(com.belnerel.express.data.Fperrores).\n"
                  + " Expected:\n" + _infoFperrores + "\n"
                  + " Found:\n" + _existingFperrores);
        }
        // Expected Impuestos shape, 14 entries, with idtipoimpuesto and itipo both INTEGER and
        // notNull. If the file declared itipo as BOOLEAN, its affinity would be NUMERIC rather
        // than INTEGER and the comparison would fail.
        final HashMap<String, TableInfo.Column> _columnsImpuestos = new HashMap<String, TableInfo.Column>(14);
        _columnsImpuestos.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("simpuesto", new TableInfo.Column("simpuesto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("rporc", new TableInfo.Column("rporc", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("idtipoimpuesto", new TableInfo.Column("idtipoimpuesto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("itipo", new TableInfo.Column("itipo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestos.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImpuestos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImpuestos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImpuestos = new TableInfo("Impuestos", _columnsImpuestos, _foreignKeysImpuestos, _indicesImpuestos);
        final TableInfo _existingImpuestos = TableInfo.read(_db, "Impuestos");
        if (! _infoImpuestos.equals(_existingImpuestos)) {
          return new RoomOpenHelper.ValidationResult(false, "Impuestos(com.belnerel.express.data.Impuestos).\n"
                  + " Expected:\n" + _infoImpuestos + "\n"
                  + " Found:\n" + _existingImpuestos);
        }
        // Expected Impuestosxcompra shape, 13 entries. idsucursal is a nullable INTEGER here,
        // while the Compras map marks its idsucursal notNull; each entry follows its own table's
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsImpuestosxcompra = new HashMap<String, TableInfo.Column>(13);
        _columnsImpuestosxcompra.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("idcompra", new TableInfo.Column("idcompra", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("idimpuesto", new TableInfo.Column("idimpuesto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("rmonto", new TableInfo.Column("rmonto", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // insertedon comes before fmodificacion here, mirroring the CREATE statement; since the
        // map is keyed by name, swapping the two lines would change nothing.
        _columnsImpuestosxcompra.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpuestosxcompra.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImpuestosxcompra = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImpuestosxcompra = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImpuestosxcompra = new TableInfo("Impuestosxcompra", _columnsImpuestosxcompra, _foreignKeysImpuestosxcompra, _indicesImpuestosxcompra);
        final TableInfo _existingImpuestosxcompra = TableInfo.read(_db, "Impuestosxcompra");
        if (! _infoImpuestosxcompra.equals(_existingImpuestosxcompra)) {
          return new RoomOpenHelper.ValidationResult(false, "Impuestosxcompra(com.belnerel.express.data.Impuestosxcompra).\n"
                  + " Expected:\n" + _infoImpuestosxcompra + "\n"
                  + " Found:\n" + _existingImpuestosxcompra);
        }
        // Expected Modelos shape, 13 entries, with only id, idempresa and idtabla notNull.
        // ultimamodificaciondml and ultimamodificacionddl are nullable TEXT, and there are no
        // soperador or fcreacion entries to expect.
        final HashMap<String, TableInfo.Column> _columnsModelos = new HashMap<String, TableInfo.Column>(13);
        _columnsModelos.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("idtabla", new TableInfo.Column("idtabla", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("idpv", new TableInfo.Column("idpv", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("itiposincro", new TableInfo.Column("itiposincro", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("iordersincro", new TableInfo.Column("iordersincro", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("bvisible", new TableInfo.Column("bvisible", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("ultimamodificaciondml", new TableInfo.Column("ultimamodificaciondml", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("ultimamodificacionddl", new TableInfo.Column("ultimamodificacionddl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelos.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelos = new TableInfo("Modelos", _columnsModelos, _foreignKeysModelos, _indicesModelos);
        final TableInfo _existingModelos = TableInfo.read(_db, "Modelos");
        if (! _infoModelos.equals(_existingModelos)) {
          return new RoomOpenHelper.ValidationResult(false, "Modelos(com.belnerel.express.data.Modelos).\n"
                  + " Expected:\n" + _infoModelos + "\n"
                  + " Found:\n" + _existingModelos);
        }
        // Expected Movcaja shape, 27 entries, with notNull for id, idempresa, idcaja, idpv,
        // fmovimiento and rimporte. A file in which idcaja was nullable would fail here, with
        // Found showing notNull false for idcaja.
        final HashMap<String, TableInfo.Column> _columnsMovcaja = new HashMap<String, TableInfo.Column>(27);
        _columnsMovcaja.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("idcaja", new TableInfo.Column("idcaja", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("fmovimiento", new TableInfo.Column("fmovimiento", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("rimporte", new TableInfo.Column("rimporte", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("rsaldodisponible", new TableInfo.Column("rsaldodisponible", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("stipomovcaja", new TableInfo.Column("stipomovcaja", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("idventa", new TableInfo.Column("idventa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("idcompra", new TableInfo.Column("idcompra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("bmovimientoauto", new TableInfo.Column("bmovimientoauto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("sobservacion", new TableInfo.Column("sobservacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("scondpago", new TableInfo.Column("scondpago", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("fanulacion", new TableInfo.Column("fanulacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("banulado", new TableInfo.Column("banulado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("idtipomovcaja", new TableInfo.Column("idtipomovcaja", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("soperadoranulacion", new TableInfo.Column("soperadoranulacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("srefpago", new TableInfo.Column("srefpago", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("idcliente", new TableInfo.Column("idcliente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("idcuotasxcondpago", new TableInfo.Column("idcuotasxcondpago", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovcaja.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMovcaja = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMovcaja = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMovcaja = new TableInfo("Movcaja", _columnsMovcaja, _foreignKeysMovcaja, _indicesMovcaja);
        final TableInfo _existingMovcaja = TableInfo.read(_db, "Movcaja");
        if (! _infoMovcaja.equals(_existingMovcaja)) {
          return new RoomOpenHelper.ValidationResult(false, "Movcaja(com.belnerel.express.data.Movcaja).\n"
                  + " Expected:\n" + _infoMovcaja + "\n"
                  + " Found:\n" + _existingMovcaja);
        }
        // Expected Movstock shape, 26 entries. notNull covers idpv, idnumdoc, fmovimiento,
        // iddeporigen and iddepdestino besides id and idempresa. iestado is expected as a nullable
        // INTEGER, so a migration must not add it as NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMovstock = new HashMap<String, TableInfo.Column>(26);
        _columnsMovstock.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("idnumdoc", new TableInfo.Column("idnumdoc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("fmovimiento", new TableInfo.Column("fmovimiento", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("fcarga", new TableInfo.Column("fcarga", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("stipomovstock", new TableInfo.Column("stipomovstock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("baplicado", new TableInfo.Column("baplicado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("iddeporigen", new TableInfo.Column("iddeporigen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("iddepdestino", new TableInfo.Column("iddepdestino", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("frecepcion", new TableInfo.Column("frecepcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("soperadorrecepcion", new TableInfo.Column("soperadorrecepcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("banulado", new TableInfo.Column("banulado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("fanulacion", new TableInfo.Column("fanulacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("sobservacion", new TableInfo.Column("sobservacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("soperadoranulacion", new TableInfo.Column("soperadoranulacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("idtipomovstock", new TableInfo.Column("idtipomovstock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("idref", new TableInfo.Column("idref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("iestado", new TableInfo.Column("iestado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstock.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMovstock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMovstock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMovstock = new TableInfo("Movstock", _columnsMovstock, _foreignKeysMovstock, _indicesMovstock);
        final TableInfo _existingMovstock = TableInfo.read(_db, "Movstock");
        if (! _infoMovstock.equals(_existingMovstock)) {
          return new RoomOpenHelper.ValidationResult(false, "Movstock(com.belnerel.express.data.Movstock).\n"
                  + " Expected:\n" + _infoMovstock + "\n"
                  + " Found:\n" + _existingMovstock);
        }
        // Expected Movstockitems shape, 16 entries. The nine entries from id through isumaresta
        // are notNull, and the shared trailing columns are not.
        final HashMap<String, TableInfo.Column> _columnsMovstockitems = new HashMap<String, TableInfo.Column>(16);
        _columnsMovstockitems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("idmovstock", new TableInfo.Column("idmovstock", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("idnumdoc", new TableInfo.Column("idnumdoc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("iddeposito", new TableInfo.Column("iddeposito", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("idproducto", new TableInfo.Column("idproducto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("rcantidad", new TableInfo.Column("rcantidad", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Expected as REAL and notNull, matching the CREATE declaration. An INTEGER declaration in
        // the file would differ in affinity and fail here, even though the isumaresta column of
        // Tiposmovcaja is INTEGER.
        _columnsMovstockitems.put("isumaresta", new TableInfo.Column("isumaresta", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovstockitems.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMovstockitems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMovstockitems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMovstockitems = new TableInfo("Movstockitems", _columnsMovstockitems, _foreignKeysMovstockitems, _indicesMovstockitems);
        final TableInfo _existingMovstockitems = TableInfo.read(_db, "Movstockitems");
        if (! _infoMovstockitems.equals(_existingMovstockitems)) {
          return new RoomOpenHelper.ValidationResult(false, "Movstockitems(com.belnerel.express.data.Movstockitems).\n"
                  + " Expected:\n" + _infoMovstockitems + "\n"
                  + " Found:\n" + _existingMovstockitems);
        }
        // Expected Notificaciones shape, 16 entries. stitulo is the only notNull column beyond id
        // and idempresa; idpv and iprioridad are nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsNotificaciones = new HashMap<String, TableInfo.Column>(16);
        _columnsNotificaciones.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("stitulo", new TableInfo.Column("stitulo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("scuerpo", new TableInfo.Column("scuerpo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("ffecha", new TableInfo.Column("ffecha", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("fvencimiento", new TableInfo.Column("fvencimiento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("idpv", new TableInfo.Column("idpv", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("iprioridad", new TableInfo.Column("iprioridad", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificaciones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificaciones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificaciones = new TableInfo("Notificaciones", _columnsNotificaciones, _foreignKeysNotificaciones, _indicesNotificaciones);
        final TableInfo _existingNotificaciones = TableInfo.read(_db, "Notificaciones");
        if (! _infoNotificaciones.equals(_existingNotificaciones)) {
          return new RoomOpenHelper.ValidationResult(false, "Notificaciones(com.belnerel.express.data.Notificaciones).\n"
                  + " Expected:\n" + _infoNotificaciones + "\n"
                  + " Found:\n" + _existingNotificaciones);
        }
        // Expected Operadores shape, 20 entries, with notNull for soperador, sclave, semail, idrol
        // and rtopedescuento. icodigosupervisor and idsucursal, both INTEGER, come last and are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsOperadores = new HashMap<String, TableInfo.Column>(20);
        _columnsOperadores.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("soperador", new TableInfo.Column("soperador", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("sclave", new TableInfo.Column("sclave", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("snombre", new TableInfo.Column("snombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("sapellido", new TableInfo.Column("sapellido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("semail", new TableInfo.Column("semail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("stelefono", new TableInfo.Column("stelefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // idrol sits among the shared columns here exactly as in the CREATE statement; its notNull
        // true is what matters to the comparison, not its position.
        _columnsOperadores.put("idrol", new TableInfo.Column("idrol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("rtopedescuento", new TableInfo.Column("rtopedescuento", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("icodigosupervisor", new TableInfo.Column("icodigosupervisor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOperadores.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperadores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperadores = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperadores = new TableInfo("Operadores", _columnsOperadores, _foreignKeysOperadores, _indicesOperadores);
        final TableInfo _existingOperadores = TableInfo.read(_db, "Operadores");
        if (! _infoOperadores.equals(_existingOperadores)) {
          return new RoomOpenHelper.ValidationResult(false, "Operadores(com.belnerel.express.data.Operadores).\n"
                  + " Expected:\n" + _infoOperadores + "\n"
                  + " Found:\n" + _existingOperadores);
        }
        // Expected Parametros shape, 21 entries, with notNull only for id, idempresa, idpv and
        // isegundosentresincro.
        final HashMap<String, TableInfo.Column> _columnsParametros = new HashMap<String, TableInfo.Column>(21);
        _columnsParametros.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("smarcafiscal", new TableInfo.Column("smarcafiscal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("smodelofiscal", new TableInfo.Column("smodelofiscal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These three b-prefixed entries expect INTEGER affinity, not TEXT. Changing any of them
        // to TEXT would change this entry and would need a table rebuild in the migration, because
        // SQLite cannot change a column's declared type in place.
        _columnsParametros.put("bagruparproductosidenticos", new TableInfo.Column("bagruparproductosidenticos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("bpuedeeditarpreciounitario", new TableInfo.Column("bpuedeeditarpreciounitario", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("bpermitecantidadesnegativas", new TableInfo.Column("bpermitecantidadesnegativas", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("idclientegenerico", new TableInfo.Column("idclientegenerico", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("sformatofecha", new TableInfo.Column("sformatofecha", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("sversion", new TableInfo.Column("sversion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("isegundosentresincro", new TableInfo.Column("isegundosentresincro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("fultimocalculodestock", new TableInfo.Column("fultimocalculodestock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("bforzarloginalcerrarcaja", new TableInfo.Column("bforzarloginalcerrarcaja", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParametros.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParametros = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesParametros = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoParametros = new TableInfo("Parametros", _columnsParametros, _foreignKeysParametros, _indicesParametros);
        final TableInfo _existingParametros = TableInfo.read(_db, "Parametros");
        if (! _infoParametros.equals(_existingParametros)) {
          return new RoomOpenHelper.ValidationResult(false, "Parametros(com.belnerel.express.data.Parametros).\n"
                  + " Expected:\n" + _infoParametros + "\n"
                  + " Found:\n" + _existingParametros);
        }
        // Expected Pedidos shape, 41 entries, with only id and idempresa notNull. The entries from
        // snombre through idventa follow deletedon and are all expected nullable, which matches
        // adding them with a plain ADD COLUMN.
        final HashMap<String, TableInfo.Column> _columnsPedidos = new HashMap<String, TableInfo.Column>(41);
        _columnsPedidos.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("idcliente", new TableInfo.Column("idcliente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("imesa", new TableInfo.Column("imesa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("fpedido", new TableInfo.Column("fpedido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("fcarga", new TableInfo.Column("fcarga", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("fanulacion", new TableInfo.Column("fanulacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("rtotneto", new TableInfo.Column("rtotneto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("rtotdescuento", new TableInfo.Column("rtotdescuento", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("rtotimpuestos", new TableInfo.Column("rtotimpuestos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("rtotbruto", new TableInfo.Column("rtotbruto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("scodvendedor", new TableInfo.Column("scodvendedor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("scondventa", new TableInfo.Column("scondventa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("scondpago", new TableInfo.Column("scondpago", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("banulado", new TableInfo.Column("banulado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("idvendedor", new TableInfo.Column("idvendedor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("itipo", new TableInfo.Column("itipo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("iestado", new TableInfo.Column("iestado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("sobservacion", new TableInfo.Column("sobservacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("fpreparacion", new TableInfo.Column("fpreparacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("fenvio", new TableInfo.Column("fenvio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("fentrega", new TableInfo.Column("fentrega", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("soperadoranulacion", new TableInfo.Column("soperadoranulacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("snombre", new TableInfo.Column("snombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("sdocumento", new TableInfo.Column("sdocumento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("smail", new TableInfo.Column("smail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("sdomicilio", new TableInfo.Column("sdomicilio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("stelefono", new TableInfo.Column("stelefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("iorigen", new TableInfo.Column("iorigen", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("rdistanciagps", new TableInfo.Column("rdistanciagps", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("itipopago", new TableInfo.Column("itipopago", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("rmontopago", new TableInfo.Column("rmontopago", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("iddelivery", new TableInfo.Column("iddelivery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidos.put("idventa", new TableInfo.Column("idventa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPedidos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPedidos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPedidos = new TableInfo("Pedidos", _columnsPedidos, _foreignKeysPedidos, _indicesPedidos);
        final TableInfo _existingPedidos = TableInfo.read(_db, "Pedidos");
        if (! _infoPedidos.equals(_existingPedidos)) {
          return new RoomOpenHelper.ValidationResult(false, "Pedidos(com.belnerel.express.data.Pedidos).\n"
                  + " Expected:\n" + _infoPedidos + "\n"
                  + " Found:\n" + _existingPedidos);
        }
        // Expected Pedidositems shape, 30 entries, with notNull for id, idpedido, idempresa and
        // idnumlinea only.
        final HashMap<String, TableInfo.Column> _columnsPedidositems = new HashMap<String, TableInfo.Column>(30);
        _columnsPedidositems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("idpedido", new TableInfo.Column("idpedido", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("idnumlinea", new TableInfo.Column("idnumlinea", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("idproducto", new TableInfo.Column("idproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("scodproducto", new TableInfo.Column("scodproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("stipoproducto", new TableInfo.Column("stipoproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("snombre", new TableInfo.Column("snombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("rcantidad", new TableInfo.Column("rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("rpreciou", new TableInfo.Column("rpreciou", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("rneto", new TableInfo.Column("rneto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("rdescuentos", new TableInfo.Column("rdescuentos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("rimpuestos", new TableInfo.Column("rimpuestos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("rporciva", new TableInfo.Column("rporciva", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("rporcdgr", new TableInfo.Column("rporcdgr", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("rtotal", new TableInfo.Column("rtotal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("sconcepto", new TableInfo.Column("sconcepto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("rcostou", new TableInfo.Column("rcostou", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("idfamilia", new TableInfo.Column("idfamilia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("bimpreso", new TableInfo.Column("bimpreso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Expected with REAL affinity, matching the CREATE statement. An INTEGER declaration for
        // icantidadimpreso in the file would fail this table's check.
        _columnsPedidositems.put("icantidadimpreso", new TableInfo.Column("icantidadimpreso", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("iestado", new TableInfo.Column("iestado", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidositems.put("fcarga", new TableInfo.Column("fcarga", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPedidositems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPedidositems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPedidositems = new TableInfo("Pedidositems", _columnsPedidositems, _foreignKeysPedidositems, _indicesPedidositems);
        final TableInfo _existingPedidositems = TableInfo.read(_db, "Pedidositems");
        if (! _infoPedidositems.equals(_existingPedidositems)) {
          return new RoomOpenHelper.ValidationResult(false, "Pedidositems(com.belnerel.express.data.Pedidositems).\n"
                  + " Expected:\n" + _infoPedidositems + "\n"
                  + " Found:\n" + _existingPedidositems);
        }
        // Expected Pedidosstock shape, 13 entries. The names and flags match the Ventasstock map
        // except for idpedido in place of idventa, yet each map is checked separately against its
        // own table.
        final HashMap<String, TableInfo.Column> _columnsPedidosstock = new HashMap<String, TableInfo.Column>(13);
        _columnsPedidosstock.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("idpedido", new TableInfo.Column("idpedido", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("idnumlinea", new TableInfo.Column("idnumlinea", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("idproducto", new TableInfo.Column("idproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("rcantidad", new TableInfo.Column("rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPedidosstock.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPedidosstock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPedidosstock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPedidosstock = new TableInfo("Pedidosstock", _columnsPedidosstock, _foreignKeysPedidosstock, _indicesPedidosstock);
        final TableInfo _existingPedidosstock = TableInfo.read(_db, "Pedidosstock");
        if (! _infoPedidosstock.equals(_existingPedidosstock)) {
          return new RoomOpenHelper.ValidationResult(false, "Pedidosstock(com.belnerel.express.data.Pedidosstock).\n"
                  + " Expected:\n" + _infoPedidosstock + "\n"
                  + " Found:\n" + _existingPedidosstock);
        }
        // Expected Permisosxrol shape, 17 entries. Only idrol is notNull beyond id and idempresa;
        // the four flag columns and spermiso are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsPermisosxrol = new HashMap<String, TableInfo.Column>(17);
        _columnsPermisosxrol.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("idrol", new TableInfo.Column("idrol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("spermiso", new TableInfo.Column("spermiso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("bpermitido", new TableInfo.Column("bpermitido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("idtabla", new TableInfo.Column("idtabla", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("bpuedeeditar", new TableInfo.Column("bpuedeeditar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("bpuedeagregar", new TableInfo.Column("bpuedeagregar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("bpuedeeliminar", new TableInfo.Column("bpuedeeliminar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermisosxrol.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPermisosxrol = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPermisosxrol = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPermisosxrol = new TableInfo("Permisosxrol", _columnsPermisosxrol, _foreignKeysPermisosxrol, _indicesPermisosxrol);
        final TableInfo _existingPermisosxrol = TableInfo.read(_db, "Permisosxrol");
        if (! _infoPermisosxrol.equals(_existingPermisosxrol)) {
          return new RoomOpenHelper.ValidationResult(false, "Permisosxrol(com.belnerel.express.data.Permisosxrol).\n"
                  + " Expected:\n" + _infoPermisosxrol + "\n"
                  + " Found:\n" + _existingPermisosxrol);
        }
        // Expected Productos shape, 52 entries, with notNull for id, idempresa, scodproducto,
        // snombre, rpreciou and rtopedescuento. A mismatch here stops validation before
        // Productosextendido, Productosxproveedor and every table in onValidateSchema2.
        final HashMap<String, TableInfo.Column> _columnsProductos = new HashMap<String, TableInfo.Column>(52);
        _columnsProductos.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("scodproducto", new TableInfo.Column("scodproducto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sean", new TableInfo.Column("sean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sean2", new TableInfo.Column("sean2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("surlimage1", new TableInfo.Column("surlimage1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("idiasdestock", new TableInfo.Column("idiasdestock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("itag", new TableInfo.Column("itag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("itag2", new TableInfo.Column("itag2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("snombre", new TableInfo.Column("snombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou", new TableInfo.Column("rpreciou", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou2", new TableInfo.Column("rpreciou2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou3", new TableInfo.Column("rpreciou3", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou4", new TableInfo.Column("rpreciou4", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou5", new TableInfo.Column("rpreciou5", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou6", new TableInfo.Column("rpreciou6", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rpreciou7", new TableInfo.Column("rpreciou7", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("idecimales", new TableInfo.Column("idecimales", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("iplunumber", new TableInfo.Column("iplunumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("splutext", new TableInfo.Column("splutext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rcostou", new TableInfo.Column("rcostou", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rmargenganancia", new TableInfo.Column("rmargenganancia", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rstock", new TableInfo.Column("rstock", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rporciva", new TableInfo.Column("rporciva", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rporcdgr", new TableInfo.Column("rporcdgr", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rvalorimpinterno", new TableInfo.Column("rvalorimpinterno", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("idproveedor", new TableInfo.Column("idproveedor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rstockminimo", new TableInfo.Column("rstockminimo", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("stipoproducto", new TableInfo.Column("stipoproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("bfavorito", new TableInfo.Column("bfavorito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("icanventas", new TableInfo.Column("icanventas", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sfamilia", new TableInfo.Column("sfamilia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("idfamilia", new TableInfo.Column("idfamilia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rtopedescuento", new TableInfo.Column("rtopedescuento", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("besfraccionado", new TableInfo.Column("besfraccionado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("ipuntosfidelizacion", new TableInfo.Column("ipuntosfidelizacion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("bpublicarweb", new TableInfo.Column("bpublicarweb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rcantunidadesporbulto", new TableInfo.Column("rcantunidadesporbulto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("icantminimaopcionales", new TableInfo.Column("icantminimaopcionales", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("icantmaximaopcionales", new TableInfo.Column("icantmaximaopcionales", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("rcantidadumx", new TableInfo.Column("rcantidadumx", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("sunidadumx", new TableInfo.Column("sunidadumx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("brg532923", new TableInfo.Column("brg532923", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductos = new TableInfo("Productos", _columnsProductos, _foreignKeysProductos, _indicesProductos);
        final TableInfo _existingProductos = TableInfo.read(_db, "Productos");
        if (! _infoProductos.equals(_existingProductos)) {
          return new RoomOpenHelper.ValidationResult(false, "Productos(com.belnerel.express.data.Productos).\n"
                  + " Expected:\n" + _infoProductos + "\n"
                  + " Found:\n" + _existingProductos);
        }
        // Expected Productosextendido shape, 14 entries, with only id and idempresa notNull.
        final HashMap<String, TableInfo.Column> _columnsProductosextendido = new HashMap<String, TableInfo.Column>(14);
        _columnsProductosextendido.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("stipoextendido", new TableInfo.Column("stipoextendido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("idproducto", new TableInfo.Column("idproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("idproductoextendido", new TableInfo.Column("idproductoextendido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("rcantidad", new TableInfo.Column("rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosextendido.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductosextendido = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductosextendido = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductosextendido = new TableInfo("Productosextendido", _columnsProductosextendido, _foreignKeysProductosextendido, _indicesProductosextendido);
        final TableInfo _existingProductosextendido = TableInfo.read(_db, "Productosextendido");
        if (! _infoProductosextendido.equals(_existingProductosextendido)) {
          return new RoomOpenHelper.ValidationResult(false, "Productosextendido(com.belnerel.express.data.Productosextendido).\n"
                  + " Expected:\n" + _infoProductosextendido + "\n"
                  + " Found:\n" + _existingProductosextendido);
        }
        // Expected Productosxproveedor shape, 19 entries, with notNull for id, idempresa,
        // idproveedor, scodproveedor, sean, snombre and rprecioneto. There are no entries for
        // soperadorcreacion through fmodificacion, so a file that had them would fail.
        final HashMap<String, TableInfo.Column> _columnsProductosxproveedor = new HashMap<String, TableInfo.Column>(19);
        _columnsProductosxproveedor.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("idproveedor", new TableInfo.Column("idproveedor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("scodproveedor", new TableInfo.Column("scodproveedor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sean is notNull here but nullable in the Productos map; the two flags must be edited
        // independently.
        _columnsProductosxproveedor.put("sean", new TableInfo.Column("sean", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("sean2", new TableInfo.Column("sean2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("snombre", new TableInfo.Column("snombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("rprecioneto", new TableInfo.Column("rprecioneto", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("rpreciofinal", new TableInfo.Column("rpreciofinal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("rporciva", new TableInfo.Column("rporciva", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("rporcdgr", new TableInfo.Column("rporcdgr", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("rvalorimpinterno", new TableInfo.Column("rvalorimpinterno", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("rcantidadxbulto", new TableInfo.Column("rcantidadxbulto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("besfraccionado", new TableInfo.Column("besfraccionado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("sfamilia", new TableInfo.Column("sfamilia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductosxproveedor.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductosxproveedor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductosxproveedor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductosxproveedor = new TableInfo("Productosxproveedor", _columnsProductosxproveedor, _foreignKeysProductosxproveedor, _indicesProductosxproveedor);
        final TableInfo _existingProductosxproveedor = TableInfo.read(_db, "Productosxproveedor");
        if (! _infoProductosxproveedor.equals(_existingProductosxproveedor)) {
          return new RoomOpenHelper.ValidationResult(false, "Productosxproveedor(com.belnerel.express.data.Productosxproveedor).\n"
                  + " Expected:\n" + _infoProductosxproveedor + "\n"
                  + " Found:\n" + _existingProductosxproveedor);
        }
        // Expected Promociones shape, 43 entries, with only id, idempresa, sdescripcion and
        // sleyendaticket notNull. In the cond1, cond2 and bonif1 groups, idref is TEXT, itiporef
        // is INTEGER, and the rcantidad, rmonto and rporcentaje columns are REAL, all nullable.
        final HashMap<String, TableInfo.Column> _columnsPromociones = new HashMap<String, TableInfo.Column>(43);
        _columnsPromociones.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("sleyendaticket", new TableInfo.Column("sleyendaticket", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("itipo", new TableInfo.Column("itipo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("fvigenciadesde", new TableInfo.Column("fvigenciadesde", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("fvigenciahasta", new TableInfo.Column("fvigenciahasta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("blunes", new TableInfo.Column("blunes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bmartes", new TableInfo.Column("bmartes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bmiercoles", new TableInfo.Column("bmiercoles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bjueves", new TableInfo.Column("bjueves", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bviernes", new TableInfo.Column("bviernes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bsabado", new TableInfo.Column("bsabado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bdomingo", new TableInfo.Column("bdomingo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1idref", new TableInfo.Column("cond1idref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1itiporef", new TableInfo.Column("cond1itiporef", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1rcantidad", new TableInfo.Column("cond1rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1rcantidadhasta", new TableInfo.Column("cond1rcantidadhasta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1rmonto", new TableInfo.Column("cond1rmonto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond1rmontohasta", new TableInfo.Column("cond1rmontohasta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2idref", new TableInfo.Column("cond2idref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2itiporef", new TableInfo.Column("cond2itiporef", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2rcantidad", new TableInfo.Column("cond2rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2rcantidadhasta", new TableInfo.Column("cond2rcantidadhasta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2rmonto", new TableInfo.Column("cond2rmonto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("cond2rmontohasta", new TableInfo.Column("cond2rmontohasta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bonif1idref", new TableInfo.Column("bonif1idref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bonif1itiporef", new TableInfo.Column("bonif1itiporef", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bonif1rcantidad", new TableInfo.Column("bonif1rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bonif1rmonto", new TableInfo.Column("bonif1rmonto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("bonif1rporcentaje", new TableInfo.Column("bonif1rporcentaje", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("ilistadeprecios", new TableInfo.Column("ilistadeprecios", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("surlimage1", new TableInfo.Column("surlimage1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromociones.put("baplicasobreelprecio", new TableInfo.Column("baplicasobreelprecio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromociones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromociones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromociones = new TableInfo("Promociones", _columnsPromociones, _foreignKeysPromociones, _indicesPromociones);
        final TableInfo _existingPromociones = TableInfo.read(_db, "Promociones");
        if (! _infoPromociones.equals(_existingPromociones)) {
          return new RoomOpenHelper.ValidationResult(false, "Promociones(com.belnerel.express.data.Promociones).\n"
                  + " Expected:\n" + _infoPromociones + "\n"
                  + " Found:\n" + _existingPromociones);
        }
        // Expected Proveedores shape, 24 entries, with notNull for id, idempresa and scodproveedor
        // only.
        final HashMap<String, TableInfo.Column> _columnsProveedores = new HashMap<String, TableInfo.Column>(24);
        _columnsProveedores.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("scodproveedor", new TableInfo.Column("scodproveedor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("srazonsocial", new TableInfo.Column("srazonsocial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("sdomicilio", new TableInfo.Column("sdomicilio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("scondicioniva", new TableInfo.Column("scondicioniva", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("scuit", new TableInfo.Column("scuit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("slocalidad", new TableInfo.Column("slocalidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("sprovincia", new TableInfo.Column("sprovincia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("spais", new TableInfo.Column("spais", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("bdeservicios", new TableInfo.Column("bdeservicios", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("stelefono", new TableInfo.Column("stelefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("semail", new TableInfo.Column("semail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("bdeproductos", new TableInfo.Column("bdeproductos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("sobservacion", new TableInfo.Column("sobservacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("bcredito", new TableInfo.Column("bcredito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProveedores.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProveedores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProveedores = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProveedores = new TableInfo("Proveedores", _columnsProveedores, _foreignKeysProveedores, _indicesProveedores);
        final TableInfo _existingProveedores = TableInfo.read(_db, "Proveedores");
        if (! _infoProveedores.equals(_existingProveedores)) {
          return new RoomOpenHelper.ValidationResult(false, "Proveedores(com.belnerel.express.data.Proveedores).\n"
                  + " Expected:\n" + _infoProveedores + "\n"
                  + " Found:\n" + _existingProveedores);
        }
        // Expected Puntosventa shape, 34 entries, with notNull for id, idempresa, idsucursal,
        // idpv, sdescripcion, sdomicilio, itipo and rtopedescuento.
        final HashMap<String, TableInfo.Column> _columnsPuntosventa = new HashMap<String, TableInfo.Column>(34);
        _columnsPuntosventa.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("idpvcaea", new TableInfo.Column("idpvcaea", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("sdomicilio", new TableInfo.Column("sdomicilio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("slocalidad", new TableInfo.Column("slocalidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("sprovincia", new TableInfo.Column("sprovincia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("spais", new TableInfo.Column("spais", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("sweathercode", new TableInfo.Column("sweathercode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("itipo", new TableInfo.Column("itipo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("busarpantallaalcliente", new TableInfo.Column("busarpantallaalcliente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("busarverificadordeprecios", new TableInfo.Column("busarverificadordeprecios", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("busarventaypreventaremota", new TableInfo.Column("busarventaypreventaremota", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("rtopedescuento", new TableInfo.Column("rtopedescuento", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("rlatitud", new TableInfo.Column("rlatitud", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("rlongitud", new TableInfo.Column("rlongitud", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("safipcrt", new TableInfo.Column("safipcrt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("safipkey", new TableInfo.Column("safipkey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("bfeenproduccion", new TableInfo.Column("bfeenproduccion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("hardid", new TableInfo.Column("hardid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("soperadoractivacion", new TableInfo.Column("soperadoractivacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("factivacion", new TableInfo.Column("factivacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("snumerodeserie", new TableInfo.Column("snumerodeserie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPuntosventa.put("sqrbindcodigocaja", new TableInfo.Column("sqrbindcodigocaja", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPuntosventa = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPuntosventa = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPuntosventa = new TableInfo("Puntosventa", _columnsPuntosventa, _foreignKeysPuntosventa, _indicesPuntosventa);
        final TableInfo _existingPuntosventa = TableInfo.read(_db, "Puntosventa");
        if (! _infoPuntosventa.equals(_existingPuntosventa)) {
          return new RoomOpenHelper.ValidationResult(false, "Puntosventa(com.belnerel.express.data.Puntosventa).\n"
                  + " Expected:\n" + _infoPuntosventa + "\n"
                  + " Found:\n" + _existingPuntosventa);
        }
        // Expected Registro shape, 25 entries, with notNull for id, idempresa, code and message.
        // Registro is the last table checked in this method; if it passes, control moves to
        // onValidateSchema2.
        final HashMap<String, TableInfo.Column> _columnsRegistro = new HashMap<String, TableInfo.Column>(25);
        _columnsRegistro.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("shostname", new TableInfo.Column("shostname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("sinstancia", new TableInfo.Column("sinstancia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("sversion", new TableInfo.Column("sversion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("sos", new TableInfo.Column("sos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("idpv", new TableInfo.Column("idpv", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("ssistemaoperativo", new TableInfo.Column("ssistemaoperativo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("finicioos", new TableInfo.Column("finicioos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("finicioapp", new TableInfo.Column("finicioapp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("imemoriatotal", new TableInfo.Column("imemoriatotal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("ialmacenamientototal", new TableInfo.Column("ialmacenamientototal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("rtemperaturaactual", new TableInfo.Column("rtemperaturaactual", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("rtemperaturapromedio", new TableInfo.Column("rtemperaturapromedio", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("rcpuloadactual", new TableInfo.Column("rcpuloadactual", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("rcpuloadpromedio", new TableInfo.Column("rcpuloadpromedio", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("imemorialibre", new TableInfo.Column("imemorialibre", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegistro.put("ialmacenamientolibre", new TableInfo.Column("ialmacenamientolibre", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegistro = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegistro = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegistro = new TableInfo("Registro", _columnsRegistro, _foreignKeysRegistro, _indicesRegistro);
        final TableInfo _existingRegistro = TableInfo.read(_db, "Registro");
        if (! _infoRegistro.equals(_existingRegistro)) {
          return new RoomOpenHelper.ValidationResult(false, "Registro(com.belnerel.express.data.Registro).\n"
                  + " Expected:\n" + _infoRegistro + "\n"
                  + " Found:\n" + _existingRegistro);
        }
        // Java limits each method to 64 KB of bytecode, so the remaining tables are checked in
        // onValidateSchema2 rather than here, and moving their blocks back into this method risks
        // that limit. A failing result from onValidateSchema2 is returned unchanged, so the first
        // mismatching table is still the one reported.
        final RoomOpenHelper.ValidationResult _result = onValidateSchema2(_db);
        if (!_result.isValid) {
          return _result;
        }
        // Reached only when both methods found every table identical. A valid result carries no
        // message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Holds the checks for Renglones through Ventasstock, in the same form and with the same
      // early return as onValidateSchema. It is private to the delegate and only called from
      // onValidateSchema after every earlier table has passed.
      private RoomOpenHelper.ValidationResult onValidateSchema2(SupportSQLiteDatabase _db) {
        // Expected Renglones shape, 23 entries. The key entry is idrenglon, INTEGER and notNull at
        // key position 1, and there is no id or idempresa entry.
        final HashMap<String, TableInfo.Column> _columnsRenglones = new HashMap<String, TableInfo.Column>(23);
        _columnsRenglones.put("idrenglon", new TableInfo.Column("idrenglon", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("idproducto", new TableInfo.Column("idproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("idfamilia", new TableInfo.Column("idfamilia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("scodproducto", new TableInfo.Column("scodproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("sean", new TableInfo.Column("sean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("stipoproducto", new TableInfo.Column("stipoproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("snombre", new TableInfo.Column("snombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rcantidad", new TableInfo.Column("rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rpreciou", new TableInfo.Column("rpreciou", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rcostou", new TableInfo.Column("rcostou", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rneto", new TableInfo.Column("rneto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rimpuestos", new TableInfo.Column("rimpuestos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rdescuentos", new TableInfo.Column("rdescuentos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rpromociones", new TableInfo.Column("rpromociones", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rporciva", new TableInfo.Column("rporciva", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rporcdgr", new TableInfo.Column("rporcdgr", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rvalorimpinterno", new TableInfo.Column("rvalorimpinterno", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rtotal", new TableInfo.Column("rtotal", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("rstock", new TableInfo.Column("rstock", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("idpromocion", new TableInfo.Column("idpromocion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("sleyendaticket", new TableInfo.Column("sleyendaticket", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("bpromocionconimpuestos", new TableInfo.Column("bpromocionconimpuestos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRenglones.put("bimpreso", new TableInfo.Column("bimpreso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRenglones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRenglones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRenglones = new TableInfo("Renglones", _columnsRenglones, _foreignKeysRenglones, _indicesRenglones);
        final TableInfo _existingRenglones = TableInfo.read(_db, "Renglones");
        if (! _infoRenglones.equals(_existingRenglones)) {
          return new RoomOpenHelper.ValidationResult(false, "Renglones(com.belnerel.express.data.Renglones).\n"
                  + " Expected:\n" + _infoRenglones + "\n"
                  + " Found:\n" + _existingRenglones);
        }
        // Expected Roles shape, 11 entries, with only id and idempresa notNull.
        final HashMap<String, TableInfo.Column> _columnsRoles = new HashMap<String, TableInfo.Column>(11);
        _columnsRoles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoles.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoles.put("srol", new TableInfo.Column("srol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoles.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoles.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoles.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoles.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoles.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoles.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoles.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoles.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoles = new TableInfo("Roles", _columnsRoles, _foreignKeysRoles, _indicesRoles);
        final TableInfo _existingRoles = TableInfo.read(_db, "Roles");
        if (! _infoRoles.equals(_existingRoles)) {
          return new RoomOpenHelper.ValidationResult(false, "Roles(com.belnerel.express.data.Roles).\n"
                  + " Expected:\n" + _infoRoles + "\n"
                  + " Found:\n" + _existingRoles);
        }
        // Expected Secuencias shape, 12 entries, with notNull for idtabla and idcampo besides id
        // and idempresa; isecuencia is a nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsSecuencias = new HashMap<String, TableInfo.Column>(12);
        _columnsSecuencias.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("idtabla", new TableInfo.Column("idtabla", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("idcampo", new TableInfo.Column("idcampo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("isecuencia", new TableInfo.Column("isecuencia", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecuencias.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecuencias = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecuencias = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecuencias = new TableInfo("Secuencias", _columnsSecuencias, _foreignKeysSecuencias, _indicesSecuencias);
        final TableInfo _existingSecuencias = TableInfo.read(_db, "Secuencias");
        if (! _infoSecuencias.equals(_existingSecuencias)) {
          return new RoomOpenHelper.ValidationResult(false, "Secuencias(com.belnerel.express.data.Secuencias).\n"
                  + " Expected:\n" + _infoSecuencias + "\n"
                  + " Found:\n" + _existingSecuencias);
        }
        // Expected Stockenfecha shape, with 9 entries the smallest map in the schema. notNull
        // covers id, idempresa, iddeposito, fstock and idproducto, and only insertedon, updatedon
        // and deletedon follow rstock.
        final HashMap<String, TableInfo.Column> _columnsStockenfecha = new HashMap<String, TableInfo.Column>(9);
        _columnsStockenfecha.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockenfecha.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockenfecha.put("iddeposito", new TableInfo.Column("iddeposito", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockenfecha.put("fstock", new TableInfo.Column("fstock", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockenfecha.put("idproducto", new TableInfo.Column("idproducto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockenfecha.put("rstock", new TableInfo.Column("rstock", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockenfecha.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockenfecha.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStockenfecha.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStockenfecha = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStockenfecha = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStockenfecha = new TableInfo("Stockenfecha", _columnsStockenfecha, _foreignKeysStockenfecha, _indicesStockenfecha);
        final TableInfo _existingStockenfecha = TableInfo.read(_db, "Stockenfecha");
        if (! _infoStockenfecha.equals(_existingStockenfecha)) {
          return new RoomOpenHelper.ValidationResult(false, "Stockenfecha(com.belnerel.express.data.Stockenfecha).\n"
                  + " Expected:\n" + _infoStockenfecha + "\n"
                  + " Found:\n" + _existingStockenfecha);
        }
        // Expected Sucursales shape, 32 entries, with notNull for id, idempresa, idsucursal and
        // sdescripcion only.
        final HashMap<String, TableInfo.Column> _columnsSucursales = new HashMap<String, TableInfo.Column>(32);
        _columnsSucursales.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("sdomicilio", new TableInfo.Column("sdomicilio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("busardeliveryweb", new TableInfo.Column("busardeliveryweb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("busarpickupweb", new TableInfo.Column("busarpickupweb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("rlatitud", new TableInfo.Column("rlatitud", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("rlongitud", new TableInfo.Column("rlongitud", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("semail", new TableInfo.Column("semail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("rpreciodelivery", new TableInfo.Column("rpreciodelivery", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("icuadrasdeliverygratis", new TableInfo.Column("icuadrasdeliverygratis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("slocalidad", new TableInfo.Column("slocalidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("sprovincia", new TableInfo.Column("sprovincia", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("spais", new TableInfo.Column("spais", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("stelefono", new TableInfo.Column("stelefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("stelefonosucursal", new TableInfo.Column("stelefonosucursal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("ipoliticadehorarioweb", new TableInfo.Column("ipoliticadehorarioweb", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("icuadrasalcancedelivery", new TableInfo.Column("icuadrasalcancedelivery", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("iminutosestimadodeentrega", new TableInfo.Column("iminutosestimadodeentrega", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("rbonificarenviodesdemonto", new TableInfo.Column("rbonificarenviodesdemonto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("bnoverproductosconpreciocero", new TableInfo.Column("bnoverproductosconpreciocero", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("ilistadepreciospredeterminada", new TableInfo.Column("ilistadepreciospredeterminada", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("siniciodeactividades", new TableInfo.Column("siniciodeactividades", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSucursales = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSucursales = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSucursales = new TableInfo("Sucursales", _columnsSucursales, _foreignKeysSucursales, _indicesSucursales);
        final TableInfo _existingSucursales = TableInfo.read(_db, "Sucursales");
        if (! _infoSucursales.equals(_existingSucursales)) {
          return new RoomOpenHelper.ValidationResult(false, "Sucursales(com.belnerel.express.data.Sucursales).\n"
                  + " Expected:\n" + _infoSucursales + "\n"
                  + " Found:\n" + _existingSucursales);
        }
        // Expected Tiposcliente shape, 11 entries, with stipocliente notNull besides id and
        // idempresa.
        final HashMap<String, TableInfo.Column> _columnsTiposcliente = new HashMap<String, TableInfo.Column>(11);
        _columnsTiposcliente.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcliente.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcliente.put("stipocliente", new TableInfo.Column("stipocliente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcliente.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcliente.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcliente.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcliente.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcliente.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcliente.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcliente.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcliente.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTiposcliente = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTiposcliente = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTiposcliente = new TableInfo("Tiposcliente", _columnsTiposcliente, _foreignKeysTiposcliente, _indicesTiposcliente);
        final TableInfo _existingTiposcliente = TableInfo.read(_db, "Tiposcliente");
        if (! _infoTiposcliente.equals(_existingTiposcliente)) {
          return new RoomOpenHelper.ValidationResult(false, "Tiposcliente(com.belnerel.express.data.Tiposcliente).\n"
                  + " Expected:\n" + _infoTiposcliente + "\n"
                  + " Found:\n" + _existingTiposcliente);
        }
        // Expected Tiposcondpago shape, 14 entries. sdescripcion is notNull while scondpago is
        // not, and smerchantid is the last entry.
        final HashMap<String, TableInfo.Column> _columnsTiposcondpago = new HashMap<String, TableInfo.Column>(14);
        _columnsTiposcondpago.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("scondpago", new TableInfo.Column("scondpago", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("itipo", new TableInfo.Column("itipo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondpago.put("smerchantid", new TableInfo.Column("smerchantid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTiposcondpago = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTiposcondpago = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTiposcondpago = new TableInfo("Tiposcondpago", _columnsTiposcondpago, _foreignKeysTiposcondpago, _indicesTiposcondpago);
        final TableInfo _existingTiposcondpago = TableInfo.read(_db, "Tiposcondpago");
        if (! _infoTiposcondpago.equals(_existingTiposcondpago)) {
          return new RoomOpenHelper.ValidationResult(false, "Tiposcondpago(com.belnerel.express.data.Tiposcondpago).\n"
                  + " Expected:\n" + _infoTiposcondpago + "\n"
                  + " Found:\n" + _existingTiposcondpago);
        }
        // Expected Tiposcondventa shape, 13 entries. sdescripcion is notNull; scondventa, bcontado
        // and bactivo are nullable.
        final HashMap<String, TableInfo.Column> _columnsTiposcondventa = new HashMap<String, TableInfo.Column>(13);
        _columnsTiposcondventa.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("scondventa", new TableInfo.Column("scondventa", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("sdescripcion", new TableInfo.Column("sdescripcion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("bcontado", new TableInfo.Column("bcontado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposcondventa.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTiposcondventa = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTiposcondventa = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTiposcondventa = new TableInfo("Tiposcondventa", _columnsTiposcondventa, _foreignKeysTiposcondventa, _indicesTiposcondventa);
        final TableInfo _existingTiposcondventa = TableInfo.read(_db, "Tiposcondventa");
        if (! _infoTiposcondventa.equals(_existingTiposcondventa)) {
          return new RoomOpenHelper.ValidationResult(false, "Tiposcondventa(com.belnerel.express.data.Tiposcondventa).\n"
                  + " Expected:\n" + _infoTiposcondventa + "\n"
                  + " Found:\n" + _existingTiposcondventa);
        }
        // Expected Tiposmovcaja shape, 13 entries. isumaresta is INTEGER and notNull, unlike in
        // the Tiposmovstock map below, where it is nullable.
        final HashMap<String, TableInfo.Column> _columnsTiposmovcaja = new HashMap<String, TableInfo.Column>(13);
        _columnsTiposmovcaja.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("stipomovcaja", new TableInfo.Column("stipomovcaja", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("isumaresta", new TableInfo.Column("isumaresta", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("itipo", new TableInfo.Column("itipo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovcaja.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTiposmovcaja = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTiposmovcaja = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTiposmovcaja = new TableInfo("Tiposmovcaja", _columnsTiposmovcaja, _foreignKeysTiposmovcaja, _indicesTiposmovcaja);
        final TableInfo _existingTiposmovcaja = TableInfo.read(_db, "Tiposmovcaja");
        if (! _infoTiposmovcaja.equals(_existingTiposmovcaja)) {
          return new RoomOpenHelper.ValidationResult(false, "Tiposmovcaja(com.belnerel.express.data.Tiposmovcaja).\n"
                  + " Expected:\n" + _infoTiposmovcaja + "\n"
                  + " Found:\n" + _existingTiposmovcaja);
        }
        // Expected Tiposmovstock shape, 13 entries. stipomovstock is notNull; isumaresta and itipo
        // are nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsTiposmovstock = new HashMap<String, TableInfo.Column>(13);
        _columnsTiposmovstock.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("stipomovstock", new TableInfo.Column("stipomovstock", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("isumaresta", new TableInfo.Column("isumaresta", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("itipo", new TableInfo.Column("itipo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTiposmovstock.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTiposmovstock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTiposmovstock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTiposmovstock = new TableInfo("Tiposmovstock", _columnsTiposmovstock, _foreignKeysTiposmovstock, _indicesTiposmovstock);
        final TableInfo _existingTiposmovstock = TableInfo.read(_db, "Tiposmovstock");
        if (! _infoTiposmovstock.equals(_existingTiposmovstock)) {
          return new RoomOpenHelper.ValidationResult(false, "Tiposmovstock(com.belnerel.express.data.Tiposmovstock).\n"
                  + " Expected:\n" + _infoTiposmovstock + "\n"
                  + " Found:\n" + _existingTiposmovstock);
        }
        // Expected Vendedores shape, 19 entries, with notNull for scodvendedor and sapellido
        // besides id and idempresa.
        final HashMap<String, TableInfo.Column> _columnsVendedores = new HashMap<String, TableInfo.Column>(19);
        _columnsVendedores.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("scodvendedor", new TableInfo.Column("scodvendedor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("sapellido", new TableInfo.Column("sapellido", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("snombre", new TableInfo.Column("snombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("stelefono", new TableInfo.Column("stelefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("semail", new TableInfo.Column("semail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("slocalidad", new TableInfo.Column("slocalidad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("bcredito", new TableInfo.Column("bcredito", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("bactivo", new TableInfo.Column("bactivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("scodigoemparejamiento", new TableInfo.Column("scodigoemparejamiento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVendedores.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVendedores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVendedores = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVendedores = new TableInfo("Vendedores", _columnsVendedores, _foreignKeysVendedores, _indicesVendedores);
        final TableInfo _existingVendedores = TableInfo.read(_db, "Vendedores");
        if (! _infoVendedores.equals(_existingVendedores)) {
          return new RoomOpenHelper.ValidationResult(false, "Vendedores(com.belnerel.express.data.Vendedores).\n"
                  + " Expected:\n" + _infoVendedores + "\n"
                  + " Found:\n" + _existingVendedores);
        }
        // Expected Ventas shape, 45 entries, with thirteen notNull columns, more than in any other
        // map. If any of them were created nullable, for example fdocumento, Found would show
        // false for it and Ventas would be reported.
        final HashMap<String, TableInfo.Column> _columnsVentas = new HashMap<String, TableInfo.Column>(45);
        _columnsVentas.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("idtipodoc", new TableInfo.Column("idtipodoc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("idpvcaea", new TableInfo.Column("idpvcaea", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("idnumdoc", new TableInfo.Column("idnumdoc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("idcliente", new TableInfo.Column("idcliente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("doctipo", new TableInfo.Column("doctipo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("docnro", new TableInfo.Column("docnro", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("fdocumento", new TableInfo.Column("fdocumento", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("fcarga", new TableInfo.Column("fcarga", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("fanulacion", new TableInfo.Column("fanulacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("fcancelacion", new TableInfo.Column("fcancelacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("fcaeainformado", new TableInfo.Column("fcaeainformado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("rtotneto", new TableInfo.Column("rtotneto", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("rtotdescuento", new TableInfo.Column("rtotdescuento", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("rtotpromociones", new TableInfo.Column("rtotpromociones", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("rtotimpuestos", new TableInfo.Column("rtotimpuestos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("rtotbruto", new TableInfo.Column("rtotbruto", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("rtotsaldo", new TableInfo.Column("rtotsaldo", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("scodvendedor", new TableInfo.Column("scodvendedor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("scondventa", new TableInfo.Column("scondventa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("scondpago", new TableInfo.Column("scondpago", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("banulado", new TableInfo.Column("banulado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("cae", new TableInfo.Column("cae", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("caefchvto", new TableInfo.Column("caefchvto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("sconcepto", new TableInfo.Column("sconcepto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("idsucursal", new TableInfo.Column("idsucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("iddeposito", new TableInfo.Column("iddeposito", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("idnctipodoc", new TableInfo.Column("idnctipodoc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("idncpv", new TableInfo.Column("idncpv", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("idncnumdoc", new TableInfo.Column("idncnumdoc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("cncdisponible", new TableInfo.Column("cncdisponible", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("iaplicstock", new TableInfo.Column("iaplicstock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("soperadoranulacion", new TableInfo.Column("soperadoranulacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("ipuntosfidelizacion", new TableInfo.Column("ipuntosfidelizacion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("iddelivery", new TableInfo.Column("iddelivery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentas.put("rintereses", new TableInfo.Column("rintereses", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVentas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVentas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVentas = new TableInfo("Ventas", _columnsVentas, _foreignKeysVentas, _indicesVentas);
        final TableInfo _existingVentas = TableInfo.read(_db, "Ventas");
        if (! _infoVentas.equals(_existingVentas)) {
          return new RoomOpenHelper.ValidationResult(false, "Ventas(com.belnerel.express.data.Ventas).\n"
                  + " Expected:\n" + _infoVentas + "\n"
                  + " Found:\n" + _existingVentas);
        }
        // Expected Ventasitems shape, 31 entries. notNull covers id, idventa, idempresa,
        // idnumlinea, idtipodoc, idpv, idnumdoc, rcantidad, rpreciou, rneto and rtotal.
        final HashMap<String, TableInfo.Column> _columnsVentasitems = new HashMap<String, TableInfo.Column>(31);
        _columnsVentasitems.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("idventa", new TableInfo.Column("idventa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("idnumlinea", new TableInfo.Column("idnumlinea", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("idtipodoc", new TableInfo.Column("idtipodoc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("idpv", new TableInfo.Column("idpv", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("idnumdoc", new TableInfo.Column("idnumdoc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("idproducto", new TableInfo.Column("idproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rcantidad", new TableInfo.Column("rcantidad", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rpreciou", new TableInfo.Column("rpreciou", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rneto", new TableInfo.Column("rneto", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rdescuentos", new TableInfo.Column("rdescuentos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rpromociones", new TableInfo.Column("rpromociones", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rimpuestos", new TableInfo.Column("rimpuestos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rporciva", new TableInfo.Column("rporciva", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rporcdgr", new TableInfo.Column("rporcdgr", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rvalorimpinterno", new TableInfo.Column("rvalorimpinterno", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rtotal", new TableInfo.Column("rtotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("sconcepto", new TableInfo.Column("sconcepto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rcostou", new TableInfo.Column("rcostou", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("idpromocion", new TableInfo.Column("idpromocion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rvalorpercepiva", new TableInfo.Column("rvalorpercepiva", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rvalordgr", new TableInfo.Column("rvalordgr", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasitems.put("rvaloriva", new TableInfo.Column("rvaloriva", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVentasitems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVentasitems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVentasitems = new TableInfo("Ventasitems", _columnsVentasitems, _foreignKeysVentasitems, _indicesVentasitems);
        final TableInfo _existingVentasitems = TableInfo.read(_db, "Ventasitems");
        if (! _infoVentasitems.equals(_existingVentasitems)) {
          return new RoomOpenHelper.ValidationResult(false, "Ventasitems(com.belnerel.express.data.Ventasitems).\n"
                  + " Expected:\n" + _infoVentasitems + "\n"
                  + " Found:\n" + _existingVentasitems);
        }
        // Expected Ventasstock shape, 13 entries, with notNull for id, idventa, idempresa and
        // idnumlinea. It is the last table checked.
        final HashMap<String, TableInfo.Column> _columnsVentasstock = new HashMap<String, TableInfo.Column>(13);
        _columnsVentasstock.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("idventa", new TableInfo.Column("idventa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("idempresa", new TableInfo.Column("idempresa", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("idnumlinea", new TableInfo.Column("idnumlinea", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("idproducto", new TableInfo.Column("idproducto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("rcantidad", new TableInfo.Column("rcantidad", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("soperadorcreacion", new TableInfo.Column("soperadorcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("fcreacion", new TableInfo.Column("fcreacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("soperadormodificacion", new TableInfo.Column("soperadormodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("fmodificacion", new TableInfo.Column("fmodificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("insertedon", new TableInfo.Column("insertedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("updatedon", new TableInfo.Column("updatedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasstock.put("deletedon", new TableInfo.Column("deletedon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVentasstock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVentasstock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVentasstock = new TableInfo("Ventasstock", _columnsVentasstock, _foreignKeysVentasstock, _indicesVentasstock);
        final TableInfo _existingVentasstock = TableInfo.read(_db, "Ventasstock");
        if (! _infoVentasstock.equals(_existingVentasstock)) {
          return new RoomOpenHelper.ValidationResult(false, "Ventasstock(com.belnerel.express.data.Ventasstock).\n"
                  + " Expected:\n" + _infoVentasstock + "\n"
                  + " Found:\n" + _existingVentasstock);
        }
        // Every table from Renglones onward matched, so validation as a whole succeeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Counterpart of onPreMigrate, called after migrations finish. With no full-text tables
      // there are no sync triggers to recreate, so the body is empty. The strings after the
      // delegate are the identity hash, which must equal the one inserted into room_master_table,
      // and a legacy hash that RoomOpenHelper also accepts.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "f44786f239622347b7384075c625393f", "a4dda17cc1c17ebd2924e99759f47697");
    // Builds the helper configuration from the Room builder's context and database name plus the
    // callback above. A null name, as an in-memory builder supplies, is passed through unchanged.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder's configuration. The helper it returns is what the
    // base class later hands out through getOpenHelper, which clearAllTables uses for its writable
    // connection.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the table names whose changes Room's invalidation tracker can report to observers. An
   * observable query is re-run when a write touches one of these names, so a table left out of
   * this list would never notify its observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text tables exist, so no table maps to a shadow table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are declared, so no view maps to the tables it reads.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must be spelled exactly as in createAllTables, and here they appear in the same
    // order: the full alphabetical list from Billetes to Ventasstock.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Billetes","Billetesxmovcaja","Cajas","Clientes","Compras","Comprasitems","Configuracion","Cuotasxcondpago","Depositos","Depositoxptovta","Empresas","Familias","Fperrores","Impuestos","Impuestosxcompra","Modelos","Movcaja","Movstock","Movstockitems","Notificaciones","Operadores","Parametros","Pedidos","Pedidositems","Pedidosstock","Permisosxrol","Productos","Productosextendido","Productosxproveedor","Promociones","Proveedores","Puntosventa","Registro","Renglones","Roles","Secuencias","Stockenfecha","Sucursales","Tiposcliente","Tiposcondpago","Tiposcondventa","Tiposmovcaja","Tiposmovstock","Vendedores","Ventas","Ventasitems","Ventasstock");
  }

  /**
   * Deletes every row from every app table but keeps the tables themselves and room_master_table,
   * so the schema and identity hash remain valid and the database can be used again without
   * reopening.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread unless the builder allowed main-thread queries; the
    // deletes and the VACUUM below can take a long time on a large file.
    super.assertNotMainThread();
    // Obtains the writable connection, which on first use opens the file and runs any creation or
    // migration before returning.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction surrounds all deletes. If any DELETE throws, setTransactionSuccessful is
      // never reached and endTransaction rolls back every table, so the database is never left
      // half cleared.
      super.beginTransaction();
      // A DELETE with no WHERE clause removes every row. The order of these statements is free
      // because no table declares a foreign key.
      _db.execSQL("DELETE FROM `Billetes`");
      _db.execSQL("DELETE FROM `Billetesxmovcaja`");
      _db.execSQL("DELETE FROM `Cajas`");
      _db.execSQL("DELETE FROM `Clientes`");
      _db.execSQL("DELETE FROM `Compras`");
      _db.execSQL("DELETE FROM `Comprasitems`");
      _db.execSQL("DELETE FROM `Configuracion`");
      _db.execSQL("DELETE FROM `Cuotasxcondpago`");
      _db.execSQL("DELETE FROM `Depositos`");
      _db.execSQL("DELETE FROM `Depositoxptovta`");
      _db.execSQL("DELETE FROM `Empresas`");
      _db.execSQL("DELETE FROM `Familias`");
      _db.execSQL("DELETE FROM `Fperrores`");
      _db.execSQL("DELETE FROM `Impuestos`");
      _db.execSQL("DELETE FROM `Impuestosxcompra`");
      _db.execSQL("DELETE FROM `Modelos`");
      _db.execSQL("DELETE FROM `Movcaja`");
      _db.execSQL("DELETE FROM `Movstock`");
      _db.execSQL("DELETE FROM `Movstockitems`");
      _db.execSQL("DELETE FROM `Notificaciones`");
      _db.execSQL("DELETE FROM `Operadores`");
      _db.execSQL("DELETE FROM `Parametros`");
      _db.execSQL("DELETE FROM `Pedidos`");
      _db.execSQL("DELETE FROM `Pedidositems`");
      _db.execSQL("DELETE FROM `Pedidosstock`");
      _db.execSQL("DELETE FROM `Permisosxrol`");
      _db.execSQL("DELETE FROM `Productos`");
      _db.execSQL("DELETE FROM `Productosextendido`");
      _db.execSQL("DELETE FROM `Productosxproveedor`");
      _db.execSQL("DELETE FROM `Promociones`");
      _db.execSQL("DELETE FROM `Proveedores`");
      _db.execSQL("DELETE FROM `Puntosventa`");
      _db.execSQL("DELETE FROM `Registro`");
      _db.execSQL("DELETE FROM `Renglones`");
      _db.execSQL("DELETE FROM `Roles`");
      _db.execSQL("DELETE FROM `Secuencias`");
      _db.execSQL("DELETE FROM `Stockenfecha`");
      _db.execSQL("DELETE FROM `Sucursales`");
      _db.execSQL("DELETE FROM `Tiposcliente`");
      _db.execSQL("DELETE FROM `Tiposcondpago`");
      _db.execSQL("DELETE FROM `Tiposcondventa`");
      _db.execSQL("DELETE FROM `Tiposmovcaja`");
      _db.execSQL("DELETE FROM `Tiposmovstock`");
      _db.execSQL("DELETE FROM `Vendedores`");
      _db.execSQL("DELETE FROM `Ventas`");
      _db.execSQL("DELETE FROM `Ventasitems`");
      _db.execSQL("DELETE FROM `Ventasstock`");
      // Reached only if every DELETE succeeded; marking success is what lets endTransaction commit
      // rather than roll back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, so the transaction is never left open. After a
      // failure, this is where the rollback happens before the exception propagates.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deletions are written into the main
      // database file. The returned cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had already opened an outer
      // transaction, the endTransaction above only ended the nested level and VACUUM is skipped.
      // Otherwise VACUUM rewrites the file to release the space the deleted rows occupied.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the type-converter classes its implementation requires. The Room
   * base class checks this map against the converters supplied on the builder and fails during
   * initialization when a required one is absent. Each list comes from the implementation's static
   * getRequiredConverters.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry is keyed by the interface class that the getters return, and its list comes from
    // that interface's _Impl class. Every DAO getter below has one entry here, in a slightly
    // different order.
    _typeConvertersMap.put(BilletesDao.class, BilletesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BilletesxmovcajaDao.class, BilletesxmovcajaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CajasDao.class, CajasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClientesDao.class, ClientesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ComprasDao.class, ComprasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ComprasitemsDao.class, ComprasitemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConfiguracionDao.class, ConfiguracionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CuotasxcondpagoDao.class, CuotasxcondpagoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepositosDao.class, DepositosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepositoxptovtaDao.class, DepositoxptovtaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EmpresasDao.class, EmpresasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FamiliasDao.class, FamiliasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FperroresDao.class, FperroresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImpuestosDao.class, ImpuestosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImpuestosxcompraDao.class, ImpuestosxcompraDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ModelosDao.class, ModelosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MovcajaDao.class, MovcajaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MovstockDao.class, MovstockDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MovstockitemsDao.class, MovstockitemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificacionesDao.class, NotificacionesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OperadoresDao.class, OperadoresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ParametrosDao.class, ParametrosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PedidosDao.class, PedidosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PedidositemsDao.class, PedidositemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PedidosstockDao.class, PedidosstockDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PermisosxrolDao.class, PermisosxrolDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductosDao.class, ProductosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductosextendidoDao.class, ProductosextendidoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PromocionesDao.class, PromocionesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProveedoresDao.class, ProveedoresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PuntosventaDao.class, PuntosventaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RegistroDao.class, RegistroDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RenglonesDao.class, RenglonesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RolesDao.class, RolesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SecuenciasDao.class, SecuenciasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StockenfechaDao.class, StockenfechaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SucursalesDao.class, SucursalesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiposcondpagoDao.class, TiposcondpagoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiposcondventaDao.class, TiposcondventaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiposclienteDao.class, TiposclienteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiposmovcajaDao.class, TiposmovcajaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiposmovstockDao.class, TiposmovstockDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VendedoresDao.class, VendedoresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VentasDao.class, VentasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VentasitemsDao.class, VentasitemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VentasstockDao.class, VentasstockDao_Impl.getRequiredConverters());
    // Returns a newly built, modifiable map on each call.
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are declared, so the base class has none to instantiate or match
   * against specs given on the builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No auto-migrations exist, so every schema upgrade must come from migrations registered on the
   * builder or from destructive fallback.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList over an empty array gives a fixed-size empty list; adding to it throws
    // UnsupportedOperationException.
    return Arrays.asList(new Migration[0]);
  }

  /**
   * Lazily creates the BilletesDao once per database object with double-checked locking. The first
   * read of the volatile field avoids locking once the DAO exists. While the field is null, the
   * check repeats inside synchronized(this), because two threads may both have seen null, and only
   * the first to enter constructs BilletesDao_Impl. Returning from inside the block hands back
   * whichever instance was stored. The constructor receives this database object.
   */
  @Override
  public BilletesDao billetesDao() {
    if (_billetesDao != null) {
      return _billetesDao;
    } else {
      synchronized(this) {
        if(_billetesDao == null) {
          _billetesDao = new BilletesDao_Impl(this);
        }
        return _billetesDao;
      }
    }
  }

  /**
   * Same pattern for BilletesxmovcajaDao_Impl. The second null test inside the lock is what keeps
   * the instance single: without it, two threads that both saw null on the fast path would each
   * construct one, and the later assignment would replace the earlier.
   */
  @Override
  public BilletesxmovcajaDao billetesxmovcajaDao() {
    if (_billetesxmovcajaDao != null) {
      return _billetesxmovcajaDao;
    } else {
      synchronized(this) {
        if(_billetesxmovcajaDao == null) {
          _billetesxmovcajaDao = new BilletesxmovcajaDao_Impl(this);
        }
        return _billetesxmovcajaDao;
      }
    }
  }

  /**
   * After the first call the field is never null again, so every later call returns on the fast
   * path with one volatile read and no lock. Each call returns the same CajasDao instance, so
   * reference comparison between two calls is true.
   */
  @Override
  public CajasDao cajasDao() {
    if (_cajasDao != null) {
      return _cajasDao;
    } else {
      synchronized(this) {
        if(_cajasDao == null) {
          _cajasDao = new CajasDao_Impl(this);
        }
        return _cajasDao;
      }
    }
  }

  /**
   * The lock taken on first use is this database object itself. First calls to different getters
   * therefore wait on one another, as does any other code that synchronizes on this database.
   */
  @Override
  public ClientesDao clientesDao() {
    if (_clientesDao != null) {
      return _clientesDao;
    } else {
      synchronized(this) {
        if(_clientesDao == null) {
          _clientesDao = new ClientesDao_Impl(this);
        }
        return _clientesDao;
      }
    }
  }

  /**
   * ComprasDao_Impl is constructed with this database as its only argument. The getter itself runs
   * no SQL and does not touch the open helper.
   */
  @Override
  public ComprasDao comprasDao() {
    if (_comprasDao != null) {
      return _comprasDao;
    } else {
      synchronized(this) {
        if(_comprasDao == null) {
          _comprasDao = new ComprasDao_Impl(this);
        }
        return _comprasDao;
      }
    }
  }

  /**
   * Because the reference travels through a volatile field, a thread that reads _comprasitemsDao
   * as non-null also sees every write the constructor made before the assignment.
   */
  @Override
  public ComprasitemsDao comprasitemsDao() {
    if (_comprasitemsDao != null) {
      return _comprasitemsDao;
    } else {
      synchronized(this) {
        if(_comprasitemsDao == null) {
          _comprasitemsDao = new ComprasitemsDao_Impl(this);
        }
        return _comprasitemsDao;
      }
    }
  }

  /**
   * The return inside the synchronized block reads the field after any assignment. A caller that
   * waited while another thread created the ConfiguracionDao still receives that instance, never
   * null.
   */
  @Override
  public ConfiguracionDao configuracionDao() {
    if (_configuracionDao != null) {
      return _configuracionDao;
    } else {
      synchronized(this) {
        if(_configuracionDao == null) {
          _configuracionDao = new ConfiguracionDao_Impl(this);
        }
        return _configuracionDao;
      }
    }
  }

  /**
   * Nothing sets _cuotasxcondpagoDao back to null. Another ExpressRoomDatabase_Impl object starts
   * with its own null fields and builds its own DAOs, so instances are never shared between
   * database objects.
   */
  @Override
  public CuotasxcondpagoDao cuotasxcondpagoDao() {
    if (_cuotasxcondpagoDao != null) {
      return _cuotasxcondpagoDao;
    } else {
      synchronized(this) {
        if(_cuotasxcondpagoDao == null) {
          _cuotasxcondpagoDao = new CuotasxcondpagoDao_Impl(this);
        }
        return _cuotasxcondpagoDao;
      }
    }
  }

  /**
   * Overrides the abstract getter declared by ExpressRoomDatabase. Callers reach it through that
   * type, so the lazy creation is visible to them only in that the first call does the
   * construction.
   */
  @Override
  public DepositosDao depositosDao() {
    if (_depositosDao != null) {
      return _depositosDao;
    } else {
      synchronized(this) {
        if(_depositosDao == null) {
          _depositosDao = new DepositosDao_Impl(this);
        }
        return _depositosDao;
      }
    }
  }

  /**
   * Same pattern for Depositoxptovta. Adding another DAO means repeating the three parts this one
   * has: a volatile field, a getter like this, and an entry in getRequiredTypeConverters.
   */
  @Override
  public DepositoxptovtaDao depositoxptovtaDao() {
    if (_depositoxptovtaDao != null) {
      return _depositoxptovtaDao;
    } else {
      synchronized(this) {
        if(_depositoxptovtaDao == null) {
          _depositoxptovtaDao = new DepositoxptovtaDao_Impl(this);
        }
        return _depositoxptovtaDao;
      }
    }
  }

  /**
   * The fast path reads _empresasDao twice, once for the test and once for the return. Since the
   * field only ever changes from null to a fixed instance, both reads see the same object.
   */
  @Override
  public EmpresasDao empresasDao() {
    if (_empresasDao != null) {
      return _empresasDao;
    } else {
      synchronized(this) {
        if(_empresasDao == null) {
          _empresasDao = new EmpresasDao_Impl(this);
        }
        return _empresasDao;
      }
    }
  }

  /**
   * The getter has no main-thread check, unlike clearAllTables, so it may be called from any
   * thread, including the first call that constructs FamiliasDao_Impl.
   */
  @Override
  public FamiliasDao familiasDao() {
    if (_familiasDao != null) {
      return _familiasDao;
    } else {
      synchronized(this) {
        if(_familiasDao == null) {
          _familiasDao = new FamiliasDao_Impl(this);
        }
        return _familiasDao;
      }
    }
  }

  /**
   * If the FperroresDao_Impl constructor throws, the field stays null and the exception leaves the
   * synchronized block, releasing the lock. The next call then tries construction again.
   */
  @Override
  public FperroresDao fperroresDao() {
    if (_fperroresDao != null) {
      return _fperroresDao;
    } else {
      synchronized(this) {
        if(_fperroresDao == null) {
          _fperroresDao = new FperroresDao_Impl(this);
        }
        return _fperroresDao;
      }
    }
  }

  /**
   * One ImpuestosDao per database object, kept in _impuestosDao. The converter list registered for
   * the same interface in getRequiredTypeConverters comes from a static call and does not go
   * through this getter.
   */
  @Override
  public ImpuestosDao impuestosDao() {
    if (_impuestosDao != null) {
      return _impuestosDao;
    } else {
      synchronized(this) {
        if(_impuestosDao == null) {
          _impuestosDao = new ImpuestosDao_Impl(this);
        }
        return _impuestosDao;
      }
    }
  }

  /**
   * The field type, the declared return type and the constructed _Impl class must agree for
   * ImpuestosxcompraDao; a mismatch is a compile-time error.
   */
  @Override
  public ImpuestosxcompraDao impuestosxcompraDao() {
    if (_impuestosxcompraDao != null) {
      return _impuestosxcompraDao;
    } else {
      synchronized(this) {
        if(_impuestosxcompraDao == null) {
          _impuestosxcompraDao = new ImpuestosxcompraDao_Impl(this);
        }
        return _impuestosxcompraDao;
      }
    }
  }

  /**
   * Under contention only the first thread into the lock constructs ModelosDao_Impl; the threads
   * waiting behind it find the field set on their inner check and return that instance.
   */
  @Override
  public ModelosDao modelosDao() {
    if (_modelosDao != null) {
      return _modelosDao;
    } else {
      synchronized(this) {
        if(_modelosDao == null) {
          _modelosDao = new ModelosDao_Impl(this);
        }
        return _modelosDao;
      }
    }
  }

  /**
   * Once MovcajaDao exists, the lock is not taken again; the synchronized branch runs only while
   * the field is still null.
   */
  @Override
  public MovcajaDao movcajaDao() {
    if (_movcajaDao != null) {
      return _movcajaDao;
    } else {
      synchronized(this) {
        if(_movcajaDao == null) {
          _movcajaDao = new MovcajaDao_Impl(this);
        }
        return _movcajaDao;
      }
    }
  }

  /**
   * Because the MovstockDao is cached on this object, holding the database reference is enough to
   * reach the same DAO again on every call.
   */
  @Override
  public MovstockDao movstockDao() {
    if (_movstockDao != null) {
      return _movstockDao;
    } else {
      synchronized(this) {
        if(_movstockDao == null) {
          _movstockDao = new MovstockDao_Impl(this);
        }
        return _movstockDao;
      }
    }
  }

  /**
   * MovstockitemsDao_Impl is built with this database passed in, which ties the instance to this
   * object rather than to any other database instance.
   */
  @Override
  public MovstockitemsDao movstockitemsDao() {
    if (_movstockitemsDao != null) {
      return _movstockitemsDao;
    } else {
      synchronized(this) {
        if(_movstockitemsDao == null) {
          _movstockitemsDao = new MovstockitemsDao_Impl(this);
        }
        return _movstockitemsDao;
      }
    }
  }

  /**
   * Same double-checked creation for NotificacionesDao; the inner null test guards against a
   * second construction when two threads race on first use.
   */
  @Override
  public NotificacionesDao notificacionesDao() {
    if (_notificacionesDao != null) {
      return _notificacionesDao;
    } else {
      synchronized(this) {
        if(_notificacionesDao == null) {
          _notificacionesDao = new NotificacionesDao_Impl(this);
        }
        return _notificacionesDao;
      }
    }
  }

  /**
   * The first caller of operadoresDao pays for constructing OperadoresDao_Impl while holding this
   * object's monitor; every later caller returns the cached field directly.
   */
  @Override
  public OperadoresDao operadoresDao() {
    if (_operadoresDao != null) {
      return _operadoresDao;
    } else {
      synchronized(this) {
        if(_operadoresDao == null) {
          _operadoresDao = new OperadoresDao_Impl(this);
        }
        return _operadoresDao;
      }
    }
  }

  /**
   * ParametrosDao follows the same lifecycle: null until first requested, then fixed for the rest
   * of this database object's life.
   */
  @Override
  public ParametrosDao parametrosDao() {
    if (_parametrosDao != null) {
      return _parametrosDao;
    } else {
      synchronized(this) {
        if(_parametrosDao == null) {
          _parametrosDao = new ParametrosDao_Impl(this);
        }
        return _parametrosDao;
      }
    }
  }

  /**
   * Returns the cached PedidosDao when present. Otherwise it creates PedidosDao_Impl under this
   * object's lock, at most once.
   */
  @Override
  public PedidosDao pedidosDao() {
    if (_pedidosDao != null) {
      return _pedidosDao;
    } else {
      synchronized(this) {
        if(_pedidosDao == null) {
          _pedidosDao = new PedidosDao_Impl(this);
        }
        return _pedidosDao;
      }
    }
  }

  /**
   * PedidositemsDao is created lazily; a getter that is never called leaves its field null and its
   * implementation never constructed.
   */
  @Override
  public PedidositemsDao pedidositemsDao() {
    if (_pedidositemsDao != null) {
      return _pedidositemsDao;
    } else {
      synchronized(this) {
        if(_pedidositemsDao == null) {
          _pedidositemsDao = new PedidositemsDao_Impl(this);
        }
        return _pedidositemsDao;
      }
    }
  }

  /**
   * The volatile read on the fast path is what makes the unlocked return of _pedidosstockDao
   * correct under the Java memory model.
   */
  @Override
  public PedidosstockDao pedidosstockDao() {
    if (_pedidosstockDao != null) {
      return _pedidosstockDao;
    } else {
      synchronized(this) {
        if(_pedidosstockDao == null) {
          _pedidosstockDao = new PedidosstockDao_Impl(this);
        }
        return _pedidosstockDao;
      }
    }
  }

  /**
   * Same pattern for PermisosxrolDao; the synchronized block both serializes construction and
   * publishes the assignment to other threads.
   */
  @Override
  public PermisosxrolDao permisosxrolDao() {
    if (_permisosxrolDao != null) {
      return _permisosxrolDao;
    } else {
      synchronized(this) {
        if(_permisosxrolDao == null) {
          _permisosxrolDao = new PermisosxrolDao_Impl(this);
        }
        return _permisosxrolDao;
      }
    }
  }

  /**
   * ProductosDao_Impl is constructed once. If several threads call this at startup, all but one
   * block briefly on the monitor and then return the stored instance.
   */
  @Override
  public ProductosDao productosDao() {
    if (_productosDao != null) {
      return _productosDao;
    } else {
      synchronized(this) {
        if(_productosDao == null) {
          _productosDao = new ProductosDao_Impl(this);
        }
        return _productosDao;
      }
    }
  }

  /**
   * ProductosextendidoDao is created on first use and cached in _productosextendidoDao; the
   * repeated null test inside the lock prevents a second instance.
   */
  @Override
  public ProductosextendidoDao productosextendidoDao() {
    if (_productosextendidoDao != null) {
      return _productosextendidoDao;
    } else {
      synchronized(this) {
        if(_productosextendidoDao == null) {
          _productosextendidoDao = new ProductosextendidoDao_Impl(this);
        }
        return _productosextendidoDao;
      }
    }
  }

  /**
   * PromocionesDao follows the lazy pattern; the returned object is the one stored in the volatile
   * field, whichever thread created it.
   */
  @Override
  public PromocionesDao promocionesDao() {
    if (_promocionesDao != null) {
      return _promocionesDao;
    } else {
      synchronized(this) {
        if(_promocionesDao == null) {
          _promocionesDao = new PromocionesDao_Impl(this);
        }
        return _promocionesDao;
      }
    }
  }

  /**
   * Same double-checked creation for ProveedoresDao; there is exactly one ProveedoresDao_Impl per
   * database object once the getter has run.
   */
  @Override
  public ProveedoresDao proveedoresDao() {
    if (_proveedoresDao != null) {
      return _proveedoresDao;
    } else {
      synchronized(this) {
        if(_proveedoresDao == null) {
          _proveedoresDao = new ProveedoresDao_Impl(this);
        }
        return _proveedoresDao;
      }
    }
  }

  /**
   * The first call constructs PuntosventaDao_Impl with this database; after that the field is read
   * without locking on every call.
   */
  @Override
  public PuntosventaDao puntosventaDao() {
    if (_puntosventaDao != null) {
      return _puntosventaDao;
    } else {
      synchronized(this) {
        if(_puntosventaDao == null) {
          _puntosventaDao = new PuntosventaDao_Impl(this);
        }
        return _puntosventaDao;
      }
    }
  }

  /**
   * RegistroDao is cached after its first creation. Concurrent first calls are resolved by the
   * monitor on this database object.
   */
  @Override
  public RegistroDao registroDao() {
    if (_registroDao != null) {
      return _registroDao;
    } else {
      synchronized(this) {
        if(_registroDao == null) {
          _registroDao = new RegistroDao_Impl(this);
        }
        return _registroDao;
      }
    }
  }

  /**
   * RenglonesDao follows the same lifecycle as the others, even though its table is keyed by the
   * INTEGER idrenglon rather than a TEXT id.
   */
  @Override
  public RenglonesDao renglonesDao() {
    if (_renglonesDao != null) {
      return _renglonesDao;
    } else {
      synchronized(this) {
        if(_renglonesDao == null) {
          _renglonesDao = new RenglonesDao_Impl(this);
        }
        return _renglonesDao;
      }
    }
  }

  /**
   * Same pattern for RolesDao; the field goes from null to one instance and never changes again.
   */
  @Override
  public RolesDao rolesDao() {
    if (_rolesDao != null) {
      return _rolesDao;
    } else {
      synchronized(this) {
        if(_rolesDao == null) {
          _rolesDao = new RolesDao_Impl(this);
        }
        return _rolesDao;
      }
    }
  }

  /**
   * SecuenciasDao_Impl is built at most once per database object, under the object's monitor, and
   * then returned from the volatile field.
   */
  @Override
  public SecuenciasDao secuenciasDao() {
    if (_secuenciasDao != null) {
      return _secuenciasDao;
    } else {
      synchronized(this) {
        if(_secuenciasDao == null) {
          _secuenciasDao = new SecuenciasDao_Impl(this);
        }
        return _secuenciasDao;
      }
    }
  }

  /**
   * StockenfechaDao is created lazily; callers on any thread get the same instance once the field
   * is set.
   */
  @Override
  public StockenfechaDao stockenfechaDao() {
    if (_stockenfechaDao != null) {
      return _stockenfechaDao;
    } else {
      synchronized(this) {
        if(_stockenfechaDao == null) {
          _stockenfechaDao = new StockenfechaDao_Impl(this);
        }
        return _stockenfechaDao;
      }
    }
  }

  /**
   * Same double-checked creation for SucursalesDao; the inner test repeats the outer one because
   * the field may have been set while this thread waited for the lock.
   */
  @Override
  public SucursalesDao sucursalesDao() {
    if (_sucursalesDao != null) {
      return _sucursalesDao;
    } else {
      synchronized(this) {
        if(_sucursalesDao == null) {
          _sucursalesDao = new SucursalesDao_Impl(this);
        }
        return _sucursalesDao;
      }
    }
  }

  /**
   * TiposcondpagoDao is cached in _tiposcondpagoDao. The order of the getters in this class has no
   * effect; each one only reads and writes its own field.
   */
  @Override
  public TiposcondpagoDao tiposcondpagoDao() {
    if (_tiposcondpagoDao != null) {
      return _tiposcondpagoDao;
    } else {
      synchronized(this) {
        if(_tiposcondpagoDao == null) {
          _tiposcondpagoDao = new TiposcondpagoDao_Impl(this);
        }
        return _tiposcondpagoDao;
      }
    }
  }

  /**
   * Same lazy pattern for TiposcondventaDao; construction happens only while the field is null,
   * under this object's lock.
   */
  @Override
  public TiposcondventaDao tiposcondventaDao() {
    if (_tiposcondventaDao != null) {
      return _tiposcondventaDao;
    } else {
      synchronized(this) {
        if(_tiposcondventaDao == null) {
          _tiposcondventaDao = new TiposcondventaDao_Impl(this);
        }
        return _tiposcondventaDao;
      }
    }
  }

  /**
   * TiposclienteDao_Impl is created on first request and reused afterwards, with no lock on the
   * fast path.
   */
  @Override
  public TiposclienteDao tiposclienteDao() {
    if (_tiposclienteDao != null) {
      return _tiposclienteDao;
    } else {
      synchronized(this) {
        if(_tiposclienteDao == null) {
          _tiposclienteDao = new TiposclienteDao_Impl(this);
        }
        return _tiposclienteDao;
      }
    }
  }

  /**
   * TiposmovcajaDao follows the same pattern: an unlocked volatile read first, then creation under
   * the monitor only when still null.
   */
  @Override
  public TiposmovcajaDao tiposmovcajaDao() {
    if (_tiposmovcajaDao != null) {
      return _tiposmovcajaDao;
    } else {
      synchronized(this) {
        if(_tiposmovcajaDao == null) {
          _tiposmovcajaDao = new TiposmovcajaDao_Impl(this);
        }
        return _tiposmovcajaDao;
      }
    }
  }

  /**
   * Same double-checked creation for TiposmovstockDao; the instance stays cached for the life of
   * this database object.
   */
  @Override
  public TiposmovstockDao tiposmovstockDao() {
    if (_tiposmovstockDao != null) {
      return _tiposmovstockDao;
    } else {
      synchronized(this) {
        if(_tiposmovstockDao == null) {
          _tiposmovstockDao = new TiposmovstockDao_Impl(this);
        }
        return _tiposmovstockDao;
      }
    }
  }

  /**
   * VendedoresDao_Impl is constructed once and returned from _vendedoresDao on every later call.
   */
  @Override
  public VendedoresDao vendedoresDao() {
    if (_vendedoresDao != null) {
      return _vendedoresDao;
    } else {
      synchronized(this) {
        if(_vendedoresDao == null) {
          _vendedoresDao = new VendedoresDao_Impl(this);
        }
        return _vendedoresDao;
      }
    }
  }

  /**
   * VentasDao is created lazily like the others. A construction failure leaves the field null, so
   * the next call retries.
   */
  @Override
  public VentasDao ventasDao() {
    if (_ventasDao != null) {
      return _ventasDao;
    } else {
      synchronized(this) {
        if(_ventasDao == null) {
          _ventasDao = new VentasDao_Impl(this);
        }
        return _ventasDao;
      }
    }
  }

  /**
   * Same pattern for VentasitemsDao; the lock is held only while checking and, at most once,
   * constructing.
   */
  @Override
  public VentasitemsDao ventasitemsDao() {
    if (_ventasitemsDao != null) {
      return _ventasitemsDao;
    } else {
      synchronized(this) {
        if(_ventasitemsDao == null) {
          _ventasitemsDao = new VentasitemsDao_Impl(this);
        }
        return _ventasitemsDao;
      }
    }
  }

  /**
   * The last getter, for VentasstockDao, uses the same double-checked locking on its own volatile
   * field as every getter above.
   */
  @Override
  public VentasstockDao ventasstockDao() {
    if (_ventasstockDao != null) {
      return _ventasstockDao;
    } else {
      synchronized(this) {
        if(_ventasstockDao == null) {
          _ventasstockDao = new VentasstockDao_Impl(this);
        }
        return _ventasstockDao;
      }
    }
  }
}
