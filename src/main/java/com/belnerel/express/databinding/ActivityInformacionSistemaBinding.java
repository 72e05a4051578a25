/*
 * Gives typed, non-null access to every view in the activity_informacion_sistema layout, so screen
 * code can reach them without doing its own id lookups. Construction always goes inflate, then
 * bind, then the private constructor: inflate builds the view tree, bind finds 62 descendants by
 * resource id and takes the root itself, and the constructor only stores what bind found. If any
 * expected id is absent, bind stops at the first gap and throws a NullPointerException naming that
 * id, so no binding instance ever exists with a null field. Once built, every field is final and
 * points into the inflated tree, and the class holds no other state.
 */
package com.belnerel.express.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.belnerel.express.R;

/**
 * Instances come only from inflate or bind because the constructor is private; each public field
 * is assigned exactly once there and refers to a live view inside the tree returned by getRoot.
 */
public final class ActivityInformacionSistemaBinding implements ViewBinding {
  /**
   * The top of the inflated layout, returned by getRoot; bind casts it to ConstraintLayout, so the
   * layout's outermost element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of eleven MaterialCardView fields, each found by the id of the same name; a card absent
   * from the layout makes bind throw rather than leave this field unset.
   */
  @NonNull
  public final MaterialCardView cardAlmacenamientoExterno;

  @NonNull
  public final MaterialCardView cardAlmacenamientoInterno;

  @NonNull
  public final MaterialCardView cardAndroid;

  @NonNull
  public final MaterialCardView cardBluetooth;

  @NonNull
  public final MaterialCardView cardDatos;

  @NonNull
  public final MaterialCardView cardEmpresa;

  @NonNull
  public final MaterialCardView cardImpresora;

  @NonNull
  public final MaterialCardView cardMemoria;

  @NonNull
  public final MaterialCardView cardPantalla;

  @NonNull
  public final MaterialCardView cardProcesador;

  @NonNull
  public final MaterialCardView cardWifi;

  @NonNull
  public final ImageView ivAlmacenamientoExterno;

  @NonNull
  public final ImageView ivAlmacenamientoInterno;

  /**
   * Typed as TextView although the neighbouring iv fields are ImageView; bind assigns the lookup
   * for this id to a TextView variable, so the layout element with this id must be a TextView or
   * subclass, otherwise bind fails with a ClassCastException instead of the missing-view
   * exception.
   */
  @NonNull
  public final TextView ivAndroid;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final ImageView ivDatos;

  @NonNull
  public final ImageView ivEmpresa;

  @NonNull
  public final ImageView ivImpresora;

  @NonNull
  public final ImageView ivMemoria;

  @NonNull
  public final ImageView ivPantalla;

  @NonNull
  public final ImageView ivProcesador;

  @NonNull
  public final ImageView ivWifi;

  /**
   * One of ten TextView label fields, each bound by the id of the same name and, like every field
   * here, guaranteed non-null once bind returns.
   */
  @NonNull
  public final TextView labelAlmacenamientoExterno;

  @NonNull
  public final TextView labelAlmacenamientoInterno;

  @NonNull
  public final TextView labelBluetooth;

  @NonNull
  public final TextView labelDatos;

  @NonNull
  public final TextView labelEmpresa;

  @NonNull
  public final TextView labelImpresora;

  @NonNull
  public final TextView labelMemoria;

  @NonNull
  public final TextView labelPantalla;

  @NonNull
  public final TextView labelProcesador;

  @NonNull
  public final TextView labelWifi;

  /**
   * Holds the same object as rootView: bind casts the root into this field without any id lookup,
   * so main and getRoot() always return one and the same instance.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppBarLayout materialAppBar;

  /**
   * Four progress fields (both storage ones, memoria and procesador) are typed
   * LinearProgressIndicator and so expose progress-bar methods; the matching layout elements must
   * be that class or a subclass, or bind throws a ClassCastException.
   */
  @NonNull
  public final LinearProgressIndicator progressAlmacenamientoExterno;

  @NonNull
  public final LinearProgressIndicator progressAlmacenamientoInterno;

  /**
   * Typed only as View, so bind accepts any view class for this id and callers get only base View
   * methods such as visibility changes; seven of the eleven progress fields are declared this way.
   */
  @NonNull
  public final View progressAndroid;

  @NonNull
  public final View progressBluetooth;

  @NonNull
  public final View progressDatos;

  @NonNull
  public final View progressEmpresa;

  @NonNull
  public final View progressImpresora;

  @NonNull
  public final LinearProgressIndicator progressMemoria;

  @NonNull
  public final View progressPantalla;

  @NonNull
  public final LinearProgressIndicator progressProcesador;

  @NonNull
  public final View progressWifi;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView tvAlmacenamientoExterno;

  @NonNull
  public final TextView tvAlmacenamientoInterno;

  @NonNull
  public final TextView tvApiAndroid;

  @NonNull
  public final TextView tvBluetooth;

  @NonNull
  public final TextView tvDatos;

  @NonNull
  public final TextView tvEmpresa;

  @NonNull
  public final TextView tvImpresora;

  @NonNull
  public final TextView tvMemoria;

  @NonNull
  public final TextView tvPantalla;

  @NonNull
  public final TextView tvPorcentajeExterno;

  @NonNull
  public final TextView tvPorcentajeInterno;

  @NonNull
  public final TextView tvPorcentajeMemoria;

  @NonNull
  public final TextView tvPorcentajeProcesador;

  @NonNull
  public final TextView tvProcesador;

  @NonNull
  public final TextView tvVersionAndroid;

  @NonNull
  public final TextView tvWifi;

  /**
   * Private so that only bind can build an instance; it performs no checks of its own and relies
   * on bind having verified every argument non-null. The 64 parameters map one to one, in order,
   * onto the root plus the 63 public fields, so adding a view means keeping the field list, this
   * signature and the call in bind in step.
   */
  private ActivityInformacionSistemaBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardAlmacenamientoExterno,
      @NonNull MaterialCardView cardAlmacenamientoInterno, @NonNull MaterialCardView cardAndroid,
      @NonNull MaterialCardView cardBluetooth, @NonNull MaterialCardView cardDatos,
      @NonNull MaterialCardView cardEmpresa, @NonNull MaterialCardView cardImpresora,
      @NonNull MaterialCardView cardMemoria, @NonNull MaterialCardView cardPantalla,
      @NonNull MaterialCardView cardProcesador, @NonNull MaterialCardView cardWifi,
      @NonNull ImageView ivAlmacenamientoExterno, @NonNull ImageView ivAlmacenamientoInterno,
      @NonNull TextView ivAndroid, @NonNull ImageView ivBluetooth, @NonNull ImageView ivDatos,
      @NonNull ImageView ivEmpresa, @NonNull ImageView ivImpresora, @NonNull ImageView ivMemoria,
      @NonNull ImageView ivPantalla, @NonNull ImageView ivProcesador, @NonNull ImageView ivWifi,
      @NonNull TextView labelAlmacenamientoExterno, @NonNull TextView labelAlmacenamientoInterno,
      @NonNull TextView labelBluetooth, @NonNull TextView labelDatos,
      @NonNull TextView labelEmpresa, @NonNull TextView labelImpresora,
      @NonNull TextView labelMemoria, @NonNull TextView labelPantalla,
      @NonNull TextView labelProcesador, @NonNull TextView labelWifi,
      @NonNull ConstraintLayout main, @NonNull AppBarLayout materialAppBar,
      @NonNull LinearProgressIndicator progressAlmacenamientoExterno,
      @NonNull LinearProgressIndicator progressAlmacenamientoInterno,
      @NonNull View progressAndroid, @NonNull View progressBluetooth, @NonNull View progressDatos,
      @NonNull View progressEmpresa, @NonNull View progressImpresora,
      @NonNull LinearProgressIndicator progressMemoria, @NonNull View progressPantalla,
      @NonNull LinearProgressIndicator progressProcesador, @NonNull View progressWifi,
      @NonNull ScrollView scrollView, @NonNull MaterialToolbar topAppBar,
      @NonNull TextView tvAlmacenamientoExterno, @NonNull TextView tvAlmacenamientoInterno,
      @NonNull TextView tvApiAndroid, @NonNull TextView tvBluetooth, @NonNull TextView tvDatos,
      @NonNull TextView tvEmpresa, @NonNull TextView tvImpresora, @NonNull TextView tvMemoria,
      @NonNull TextView tvPantalla, @NonNull TextView tvPorcentajeExterno,
      @NonNull TextView tvPorcentajeInterno, @NonNull TextView tvPorcentajeMemoria,
      @NonNull TextView tvPorcentajeProcesador, @NonNull TextView tvProcesador,
      @NonNull TextView tvVersionAndroid, @NonNull TextView tvWifi) {
    this.rootView = rootView;
    this.cardAlmacenamientoExterno = cardAlmacenamientoExterno;
    this.cardAlmacenamientoInterno = cardAlmacenamientoInterno;
    this.cardAndroid = cardAndroid;
    this.cardBluetooth = cardBluetooth;
    this.cardDatos = cardDatos;
    this.cardEmpresa = cardEmpresa;
    this.cardImpresora = cardImpresora;
    this.cardMemoria = cardMemoria;
    this.cardPantalla = cardPantalla;
    this.cardProcesador = cardProcesador;
    this.cardWifi = cardWifi;
    this.ivAlmacenamientoExterno = ivAlmacenamientoExterno;
    this.ivAlmacenamientoInterno = ivAlmacenamientoInterno;
    this.ivAndroid = ivAndroid;
    this.ivBluetooth = ivBluetooth;
    this.ivDatos = ivDatos;
    this.ivEmpresa = ivEmpresa;
    this.ivImpresora = ivImpresora;
    this.ivMemoria = ivMemoria;
    this.ivPantalla = ivPantalla;
    this.ivProcesador = ivProcesador;
    this.ivWifi = ivWifi;
    this.labelAlmacenamientoExterno = labelAlmacenamientoExterno;
    this.labelAlmacenamientoInterno = labelAlmacenamientoInterno;
    this.labelBluetooth = labelBluetooth;
    this.labelDatos = labelDatos;
    this.labelEmpresa = labelEmpresa;
    this.labelImpresora = labelImpresora;
    this.labelMemoria = labelMemoria;
    this.labelPantalla = labelPantalla;
    this.labelProcesador = labelProcesador;
    this.labelWifi = labelWifi;
    this.main = main;
    this.materialAppBar = materialAppBar;
    this.progressAlmacenamientoExterno = progressAlmacenamientoExterno;
    this.progressAlmacenamientoInterno = progressAlmacenamientoInterno;
    this.progressAndroid = progressAndroid;
    this.progressBluetooth = progressBluetooth;
    this.progressDatos = progressDatos;
    this.progressEmpresa = progressEmpresa;
    this.progressImpresora = progressImpresora;
    this.progressMemoria = progressMemoria;
    this.progressPantalla = progressPantalla;
    this.progressProcesador = progressProcesador;
    this.progressWifi = progressWifi;
    this.scrollView = scrollView;
    this.topAppBar = topAppBar;
    this.tvAlmacenamientoExterno = tvAlmacenamientoExterno;
    this.tvAlmacenamientoInterno = tvAlmacenamientoInterno;
    this.tvApiAndroid = tvApiAndroid;
    this.tvBluetooth = tvBluetooth;
    this.tvDatos = tvDatos;
    this.tvEmpresa = tvEmpresa;
    this.tvImpresora = tvImpresora;
    this.tvMemoria = tvMemoria;
    this.tvPantalla = tvPantalla;
    this.tvPorcentajeExterno = tvPorcentajeExterno;
    this.tvPorcentajeInterno = tvPorcentajeInterno;
    this.tvPorcentajeMemoria = tvPorcentajeMemoria;
    this.tvPorcentajeProcesador = tvPorcentajeProcesador;
    this.tvProcesador = tvProcesador;
    this.tvVersionAndroid = tvVersionAndroid;
    this.tvWifi = tvWifi;
  }

  /**
   * Satisfies ViewBinding with the stored root; the return type can be narrowed to
   * ConstraintLayout because bind already cast the root to that class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false, so the root is inflated detached; with no
   * parent, LayoutInflater does not build layout params for the root from its layout attributes,
   * and attaching it is left to the caller.
   */
  @NonNull
  public static ActivityInformacionSistemaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and hands the tree to bind; a parent, when given, lets the inflater give
   * the root layout params suited to that parent.
   */
  @NonNull
  public static ActivityInformacionSistemaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the value returned is the layout root itself rather
    // than the parent, which is what bind needs; attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.activity_informacion_sistema, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly; a null parent here throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a required view is missing the exception is
    // thrown with the root already added to the parent.
    return bind(root);
  }

  /**
   * Looks up the 62 required descendants of rootView in field order, then builds the binding; it
   * also works on a tree inflated elsewhere, provided its root is a ConstraintLayout holding every
   * expected id. On the first lookup that comes back null it abandons the rest and throws, so a
   * partly filled binding is never returned.
   */
  @NonNull
  public static ActivityInformacionSistemaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by resource name.
    int id;
    // The labeled block lets every failed lookup jump past the return at its end straight to the
    // exception code after it; control leaves the block only through a break, because its last
    // statement returns.
    missingId: {
      // Lookups run from here in field declaration order, so when several views are missing the
      // error names the earliest: with both cardDatos and tvWifi absent, the message reports
      // cardDatos. ViewBindings.findChildViewById searches the children of rootView and their
      // descendants.
      id = R.id.cardAlmacenamientoExterno;
      MaterialCardView cardAlmacenamientoExterno = ViewBindings.findChildViewById(rootView, id);
      if (cardAlmacenamientoExterno == null) {
        break missingId;
      }

      id = R.id.cardAlmacenamientoInterno;
      MaterialCardView cardAlmacenamientoInterno = ViewBindings.findChildViewById(rootView, id);
      if (cardAlmacenamientoInterno == null) {
        break missingId;
      }

      id = R.id.cardAndroid;
      MaterialCardView cardAndroid = ViewBindings.findChildViewById(rootView, id);
      if (cardAndroid == null) {
        break missingId;
      }

      id = R.id.cardBluetooth;
      MaterialCardView cardBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (cardBluetooth == null) {
        break missingId;
      }

      id = R.id.cardDatos;
      MaterialCardView cardDatos = ViewBindings.findChildViewById(rootView, id);
      if (cardDatos == null) {
        break missingId;
      }

      id = R.id.cardEmpresa;
      MaterialCardView cardEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (cardEmpresa == null) {
        break missingId;
      }

      id = R.id.cardImpresora;
      MaterialCardView cardImpresora = ViewBindings.findChildViewById(rootView, id);
      if (cardImpresora == null) {
        break missingId;
      }

      id = R.id.cardMemoria;
      MaterialCardView cardMemoria = ViewBindings.findChildViewById(rootView, id);
      if (cardMemoria == null) {
        break missingId;
      }

      id = R.id.cardPantalla;
      MaterialCardView cardPantalla = ViewBindings.findChildViewById(rootView, id);
      if (cardPantalla == null) {
        break missingId;
      }

      id = R.id.cardProcesador;
      MaterialCardView cardProcesador = ViewBindings.findChildViewById(rootView, id);
      if (cardProcesador == null) {
        break missingId;
      }

      id = R.id.cardWifi;
      MaterialCardView cardWifi = ViewBindings.findChildViewById(rootView, id);
      if (cardWifi == null) {
        break missingId;
      }

      id = R.id.ivAlmacenamientoExterno;
      ImageView ivAlmacenamientoExterno = ViewBindings.findChildViewById(rootView, id);
      if (ivAlmacenamientoExterno == null) {
        break missingId;
      }

      id = R.id.ivAlmacenamientoInterno;
      ImageView ivAlmacenamientoInterno = ViewBindings.findChildViewById(rootView, id);
      if (ivAlmacenamientoInterno == null) {
        break missingId;
      }

      // The result for this id goes into a TextView variable, so a layout element of another type
      // under this id causes a ClassCastException here rather than the missing-view path.
      id = R.id.ivAndroid;
      TextView ivAndroid = ViewBindings.findChildViewById(rootView, id);
      if (ivAndroid == null) {
        break missingId;
      }

      id = R.id.ivBluetooth;
      ImageView ivBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivBluetooth == null) {
        break missingId;
      }

      id = R.id.ivDatos;
      ImageView ivDatos = ViewBindings.findChildViewById(rootView, id);
      if (ivDatos == null) {
        break missingId;
      }

      id = R.id.ivEmpresa;
      ImageView ivEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpresa == null) {
        break missingId;
      }

      id = R.id.ivImpresora;
      ImageView ivImpresora = ViewBindings.findChildViewById(rootView, id);
      if (ivImpresora == null) {
        break missingId;
      }

      id = R.id.ivMemoria;
      ImageView ivMemoria = ViewBindings.findChildViewById(rootView, id);
      if (ivMemoria == null) {
        break missingId;
      }

      id = R.id.ivPantalla;
      ImageView ivPantalla = ViewBindings.findChildViewById(rootView, id);
      if (ivPantalla == null) {
        break missingId;
      }

      id = R.id.ivProcesador;
      ImageView ivProcesador = ViewBindings.findChildViewById(rootView, id);
      if (ivProcesador == null) {
        break missingId;
      }

      id = R.id.ivWifi;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.labelAlmacenamientoExterno;
      TextView labelAlmacenamientoExterno = ViewBindings.findChildViewById(rootView, id);
      if (labelAlmacenamientoExterno == null) {
        break missingId;
      }

      id = R.id.labelAlmacenamientoInterno;
      TextView labelAlmacenamientoInterno = ViewBindings.findChildViewById(rootView, id);
      if (labelAlmacenamientoInterno == null) {
        break missingId;
      }

      id = R.id.labelBluetooth;
      TextView labelBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (labelBluetooth == null) {
        break missingId;
      }

      id = R.id.labelDatos;
      TextView labelDatos = ViewBindings.findChildViewById(rootView, id);
      if (labelDatos == null) {
        break missingId;
      }

      id = R.id.labelEmpresa;
      TextView labelEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (labelEmpresa == null) {
        break missingId;
      }

      id = R.id.labelImpresora;
      TextView labelImpresora = ViewBindings.findChildViewById(rootView, id);
      if (labelImpresora == null) {
        break missingId;
      }

      id = R.id.labelMemoria;
      TextView labelMemoria = ViewBindings.findChildViewById(rootView, id);
      if (labelMemoria == null) {
        break missingId;
      }

      id = R.id.labelPantalla;
      TextView labelPantalla = ViewBindings.findChildViewById(rootView, id);
      if (labelPantalla == null) {
        break missingId;
      }

      id = R.id.labelProcesador;
      TextView labelProcesador = ViewBindings.findChildViewById(rootView, id);
      if (labelProcesador == null) {
        break missingId;
      }

      id = R.id.labelWifi;
      TextView labelWifi = ViewBindings.findChildViewById(rootView, id);
      if (labelWifi == null) {
        break missingId;
      }

      // The root itself fills main, so there is no lookup and no null check; id is not updated and
      // still holds the labelWifi id, which does no harm because nothing can break before the next
      // assignment. A root that is not a ConstraintLayout fails here with a ClassCastException,
      // before any of the later lookups.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.materialAppBar;
      AppBarLayout materialAppBar = ViewBindings.findChildViewById(rootView, id);
      if (materialAppBar == null) {
        break missingId;
      }

      // LinearProgressIndicator-typed lookups like this one need that class or a subclass in the
      // layout; the View-typed progress lookups that follow accept any view.
      id = R.id.progressAlmacenamientoExterno;
      LinearProgressIndicator progressAlmacenamientoExterno = ViewBindings.findChildViewById(rootView, id);
      if (progressAlmacenamientoExterno == null) {
        break missingId;
      }

      id = R.id.progressAlmacenamientoInterno;
      LinearProgressIndicator progressAlmacenamientoInterno = ViewBindings.findChildViewById(rootView, id);
      if (progressAlmacenamientoInterno == null) {
        break missingId;
      }

      // Declared as plain View, so only the presence of the id is checked here, never the class of
      // the view.
      id = R.id.progressAndroid;
      View progressAndroid = ViewBindings.findChildViewById(rootView, id);
      if (progressAndroid == null) {
        break missingId;
      }

      id = R.id.progressBluetooth;
      View progressBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (progressBluetooth == null) {
        break missingId;
      }

      id = R.id.progressDatos;
      View progressDatos = ViewBindings.findChildViewById(rootView, id);
      if (progressDatos == null) {
        break missingId;
      }

      id = R.id.progressEmpresa;
      View progressEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (progressEmpresa == null) {
        break missingId;
      }

      id = R.id.progressImpresora;
      View progressImpresora = ViewBindings.findChildViewById(rootView, id);
      if (progressImpresora == null) {
        break missingId;
      }

      id = R.id.progressMemoria;
      LinearProgressIndicator progressMemoria = ViewBindings.findChildViewById(rootView, id);
      if (progressMemoria == null) {
        break missingId;
      }

      id = R.id.progressPantalla;
      View progressPantalla = ViewBindings.findChildViewById(rootView, id);
      if (progressPantalla == null) {
        break missingId;
      }

      id = R.id.progressProcesador;
      LinearProgressIndicator progressProcesador = ViewBindings.findChildViewById(rootView, id);
      if (progressProcesador == null) {
        break missingId;
      }

      id = R.id.progressWifi;
      View progressWifi = ViewBindings.findChildViewById(rootView, id);
      if (progressWifi == null) {
        break missingId;
      }

      // scrollView and topAppBar are looked up like any other descendant, so the layout may nest
      // them at any depth below the root.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.tvAlmacenamientoExterno;
      TextView tvAlmacenamientoExterno = ViewBindings.findChildViewById(rootView, id);
      if (tvAlmacenamientoExterno == null) {
        break missingId;
      }

      id = R.id.tvAlmacenamientoInterno;
      TextView tvAlmacenamientoInterno = ViewBindings.findChildViewById(rootView, id);
      if (tvAlmacenamientoInterno == null) {
        break missingId;
      }

      id = R.id.tvApiAndroid;
      TextView tvApiAndroid = ViewBindings.findChildViewById(rootView, id);
      if (tvApiAndroid == null) {
        break missingId;
      }

      id = R.id.tvBluetooth;
      TextView tvBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetooth == null) {
        break missingId;
      }

      id = R.id.tvDatos;
      TextView tvDatos = ViewBindings.findChildViewById(rootView, id);
      if (tvDatos == null) {
        break missingId;
      }

      id = R.id.tvEmpresa;
      TextView tvEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpresa == null) {
        break missingId;
      }

      id = R.id.tvImpresora;
      TextView tvImpresora = ViewBindings.findChildViewById(rootView, id);
      if (tvImpresora == null) {
        break missingId;
      }

      id = R.id.tvMemoria;
      TextView tvMemoria = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoria == null) {
        break missingId;
      }

      id = R.id.tvPantalla;
      TextView tvPantalla = ViewBindings.findChildViewById(rootView, id);
      if (tvPantalla == null) {
        break missingId;
      }

      id = R.id.tvPorcentajeExterno;
      TextView tvPorcentajeExterno = ViewBindings.findChildViewById(rootView, id);
      if (tvPorcentajeExterno == null) {
        break missingId;
      }

      id = R.id.tvPorcentajeInterno;
      TextView tvPorcentajeInterno = ViewBindings.findChildViewById(rootView, id);
      if (tvPorcentajeInterno == null) {
        break missingId;
      }

      id = R.id.tvPorcentajeMemoria;
      TextView tvPorcentajeMemoria = ViewBindings.findChildViewById(rootView, id);
      if (tvPorcentajeMemoria == null) {
        break missingId;
      }

      id = R.id.tvPorcentajeProcesador;
      TextView tvPorcentajeProcesador = ViewBindings.findChildViewById(rootView, id);
      if (tvPorcentajeProcesador == null) {
        break missingId;
      }

      id = R.id.tvProcesador;
      TextView tvProcesador = ViewBindings.findChildViewById(rootView, id);
      if (tvProcesador == null) {
        break missingId;
      }

      id = R.id.tvVersionAndroid;
      TextView tvVersionAndroid = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionAndroid == null) {
        break missingId;
      }

      // Last of the 62 lookups; only when this one is also non-null does control reach the
      // constructor call.
      id = R.id.tvWifi;
      TextView tvWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as main, since main holds the same
      // cast root; the argument order must match the constructor exactly, because neighbouring
      // parameters share types and a swap would still compile.
      return new ActivityInformacionSistemaBinding((ConstraintLayout) rootView,
          cardAlmacenamientoExterno, cardAlmacenamientoInterno, cardAndroid, cardBluetooth,
          cardDatos, cardEmpresa, cardImpresora, cardMemoria, cardPantalla, cardProcesador,
          cardWifi, ivAlmacenamientoExterno, ivAlmacenamientoInterno, ivAndroid, ivBluetooth,
          ivDatos, ivEmpresa, ivImpresora, ivMemoria, ivPantalla, ivProcesador, ivWifi,
          labelAlmacenamientoExterno, labelAlmacenamientoInterno, labelBluetooth, labelDatos,
          labelEmpresa, labelImpresora, labelMemoria, labelPantalla, labelProcesador, labelWifi,
          main, materialAppBar, progressAlmacenamientoExterno, progressAlmacenamientoInterno,
          progressAndroid, progressBluetooth, progressDatos, progressEmpresa, progressImpresora,
          progressMemoria, progressPantalla, progressProcesador, progressWifi, scrollView,
          topAppBar, tvAlmacenamientoExterno, tvAlmacenamientoInterno, tvApiAndroid, tvBluetooth,
          tvDatos, tvEmpresa, tvImpresora, tvMemoria, tvPantalla, tvPorcentajeExterno,
          tvPorcentajeInterno, tvPorcentajeMemoria, tvPorcentajeProcesador, tvProcesador,
          tvVersionAndroid, tvWifi);
    }
    // Reached only through a break, with id holding the resource id of the first view not found;
    // getResourceName turns it into a readable package:type/entry string, such as one ending in
    // id/cardWifi when the cardWifi lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with unset fields; the
    // message is "Missing required view with ID: " followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
