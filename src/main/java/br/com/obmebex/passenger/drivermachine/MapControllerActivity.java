/*
 * Base map screen that subclasses extend through empty hook methods. onCreate calls the
 * setContentView hook and wires the optional header views. onResume asks for the Google map
 * asynchronously and starts location retrieval, and onPause stops it. Location fixes arrive in
 * measurementTaken and go to the refreshLocalizacao hook, with a flag that is false when the
 * position repeats the previous fix. The map controller and its UiSettings stay null until
 * onMapReady, so the padding, gesture and camera helpers need that callback first. Location
 * permission answers are stored in shared preferences and read back on the next resume.
 */
package br.com.obmebex.passenger.drivermachine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import br.com.obmebex.passenger.drivermachine.gps.GPSDataObj;
import br.com.obmebex.passenger.drivermachine.gps.ICallbackLocalization;
import br.com.obmebex.passenger.drivermachine.mapa.LatLngInterpolator;
import br.com.obmebex.passenger.drivermachine.obj.GCM.MessageController;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.obmebex.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.obmebex.passenger.drivermachine.util.CheckApp;
import br.com.obmebex.passenger.drivermachine.util.LocationGooglePlayRetriever;
import br.com.obmebex.passenger.drivermachine.util.Util;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * The activity itself is passed as the map-ready callback in setUpMapIfNeeded and as the location
 * callback in setUpLocationRetriever.
 */
public class MapControllerActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener,
        ICallbackLocalization, OnMapReadyCallback {

    public static final long REPEAT_WAIT_LOCATION = 1000 * 25;

    /**
     * Created in onCreate on the thread running the activity, so every runnable posted to it,
     * including location results and padding updates, runs on that thread's looper.
     */
    protected Handler handler;

    // region xml controls
    protected ImageView imgConfig;

    protected ImageView imgFavoritos;
    protected ImageView imgHistorico;
    protected ImageView imgNovaMensagem;
    protected RelativeLayout layMensagem;
    protected ViewGroup mapRelativeLayout;

    // endregion

    protected boolean hitted = false;
    /**
     * Reset on every onResume, before the map and location setup run.
     */
    protected boolean firstRefreshLocationDone = false;
    /**
     * Passed to setUpLocationRetriever on each resume; a subclass that sets it false before
     * onResume skips the permission check and location retrieval altogether.
     */
    protected boolean needGPS = true;
    /**
     * Set when the user cancels the enable-GPS dialog (request 1001), so later resumes refresh the
     * location instead of showing the dialog again.
     */
    protected boolean ignoreOnResumeGPSDialog = false;
    /**
     * True only after permission was found or granted; a denial in onRequestPermissionsResult or
     * onLocationPermissionDenied clears it.
     */
    protected boolean permissaoGPS = false;
    protected boolean hasMovedMap = false;
    protected LocationGooglePlayRetriever locRet;
    protected MessageController mc;
    protected StatusMainButtonEnum statusMainButton;
    /**
     * Zoom applied by setupDefaultCamera; as a non-final instance field, a subclass can change it
     * before the map becomes ready.
     */
    public int DEFAULT_INITIAL_ZOOM = 15;
    /**
     * Last values given to the map by updateMapPadding(int, int); they keep their old values while
     * the map is not ready.
     */
    public int mapTopPadding = 0, mapBottomPadding = 0;
    private SupportMapFragment mapViewFragment;
    private UiSettings ui;
    /**
     * Previous fix delivered to measurementTaken, kept to detect a repeated position.
     */
    private GPSDataObj ultimoGPSObj;
    private GoogleMap mapController;
    private FrameLayout layBottomSheet;
    private View layAtualizando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The subclass hook must set the layout here, before inicializarView looks views up by id;
        // with the empty default every lookup returns null and no listener is attached.
        setContentView();
        handler = new Handler();
        locRet = LocationGooglePlayRetriever.getInstance(this);
        inicializarView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapController = googleMap;

        if (locRet != null) {
            Location location = locRet.getCurrentLocation();

            if (location != null) {
                // Centering first means the zoomTo in setupDefaultCamera keeps this center and
                // only changes the zoom.
                mapController.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
        inicializarMapa();
        setupDefaultCamera(false);
    }

    public void setupDefaultCamera(boolean relocate) {
        // If the first camera move throws, the maps library is initialized and the move is retried
        // once; a second failure propagates to the caller.
        try {
            mapController.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_INITIAL_ZOOM));
        } catch (Exception e) {
            MapsInitializer.initialize(this);
            mapController.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_INITIAL_ZOOM));
        }

        // Returning true consumes every marker tap, so the map's default reaction of centering on
        // the marker and opening its info window does not happen.
        mapController.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
    }

    protected void inicializarMapa() {
        Util.log("INICIALIZANDO MAPA ------------ ");
        // UiSettings is cached here; disabledGesture and enabledGesture use it, so they may only
        // be called after onMapReady.
        ui = mapController.getUiSettings();
        mapController.setMaxZoomPreference(19);

        enabledGesture();
    }

    protected void disabledGesture() {
        ui.setAllGesturesEnabled(false);
    }

    protected void enabledGesture() {
        // Pan, pinch-zoom and rotate stay available, while tilt, the zoom buttons and the
        // my-location button are off.
        ui.setZoomControlsEnabled(false);
        ui.setZoomGesturesEnabled(true);
        ui.setTiltGesturesEnabled(false);
        ui.setScrollGesturesEnabled(true);
        ui.setRotateGesturesEnabled(true);
        ui.setMyLocationButtonEnabled(false);
    }

    protected void inicializarView() {

        // Each header view is optional: a missing id yields null and its listener is not attached.
        // The click handlers forward to the do...Pressed hooks, which do nothing unless a subclass
        // overrides them.
        imgConfig = (ImageView) findViewById(R.id.imgHeaderMenu);
        if (imgConfig != null) {
            imgConfig.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    doConfigPressed();
                }
            });
        }

        imgHistorico = (ImageView) findViewById(R.id.imgHistorico);
        if (imgHistorico != null) {
            imgHistorico.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    doHistoricoPressed();
                }
            });
        }

        imgFavoritos = (ImageView) findViewById(R.id.imgFavoritos);
        if (imgFavoritos != null) {
            imgFavoritos.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    doFavoritosPressed();
                }
            });
        }

        layMensagem = (RelativeLayout) findViewById(R.id.layHeaderMensagem);
        if (layMensagem != null) {
            layMensagem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    doConversasPressed();
                }
            });
        }

        imgNovaMensagem = (ImageView) findViewById(R.id.imgNovaMensagem);

        // Needed by updateMapMargin, which replaces this container's layout params.
        mapRelativeLayout = (ViewGroup) findViewById(R.id.map_relative_layout);
    }

    private void setUpLocationRetriever(boolean needGPS) {
        // Falls back to the singleton when onCreate did not set it.
        if (locRet == null)
            locRet = LocationGooglePlayRetriever.getInstance(this);

        if (needGPS) {
            if (Util.hasLocationPermission(this, false)) {
                permissaoGPS = true;
                // Retrieval starts with this activity as both context and callback, so fixes
                // arrive in measurementTaken.
                locRet.startRetrieval(this, this);

                // When GPS is off, the enable dialog is shown under request code 1001, which
                // onActivityResult handles. If GPS is on, or the user already cancelled that
                // dialog, the location is refreshed without a full data reload.
                if (!locRet.checkGPSActive(false, this) && !ignoreOnResumeGPSDialog) {
                    locRet.showDialog(MapControllerActivity.this, 1001);
                } else {
                    refreshLocalizacao(false);
                }
            } else {
                // Without permission nothing is requested here; only a denial stored by
                // onRequestPermissionsResult triggers onLocationPermissionDenied.
                SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

                if (sharedPreferences.getBoolean("PERMISSION_DENIED_BY_USER", false))
                    onLocationPermissionDenied();
            }
        }
    }

    private void setUpMapIfNeeded() {
        // Only a resume with no map yet asks for it; getMapAsync later calls onMapReady on this
        // activity.
        if (mapController == null) {
            mapViewFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

            if (mapViewFragment != null) {
                mapViewFragment.getMapAsync(this);
            }
        }
    }

    protected void doMainButtonPressed() {

    }

    protected void doHistoricoPressed() {

    }

    protected void doFavoritosPressed() {

    }

    protected void doCalculadoraPressed() {

    }

    protected void doConversasPressed() {

    }

    protected void doConfigPressed() {

    }

    protected void createGpsDisabledAlert() {
        // Cancelable, so Back dismisses the warning and the activity stays open; only the OK
        // button also finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(R.string.gps_desligado)
                .setTitle(R.string.aviso)
                .setCancelable(true)
                .setIcon(android.R.drawable.ic_dialog_alert);

        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        firstRefreshLocationDone = false;
        super.onResume();
        CheckApp.setRunning(true);

        // The message controller is fetched once and kept across resumes.
        if (mc == null) mc = MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO);

        setUpMapIfNeeded();
        setUpLocationRetriever(needGPS);
    }

    @Override
    public void onPause() {
        super.onPause();
        CheckApp.setRunning(false);
        // onResume starts the updates again.
        if (locRet != null) locRet.stopRetrieval();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    protected void refreshLocalizacao(boolean refreshAllData) {
    }

    @Override
    public void measurementTaken(final GPSDataObj obj, final boolean novaLocalizacao) {
        // Posted to the activity handler, so refreshLocalizacao runs on that handler's thread
        // whatever thread the retriever calls back on.
        handler.post(new Runnable() {

            @Override
            public void run() {
                boolean atualizaDados = novaLocalizacao;

                // A new fix at the same coordinates as the previous one is downgraded to a plain
                // refresh. For example, two fixes both at (-23.5, -46.6) with novaLocalizacao true
                // give refreshLocalizacao(false) for the second. The first fix has no predecessor
                // and keeps its flag.
                if (atualizaDados && (ultimoGPSObj != null && ultimoGPSObj.getLatLng().equals(obj.getLatLng()))) atualizaDados = false;
                refreshLocalizacao(atualizaDados);

                // Stored after the refresh, so the comparison above always uses the fix before
                // this one.
                ultimoGPSObj = obj;
            }
        });
    }

    @Override
    public void measurementError(ConnectionResult result) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onGlobalLayout() {
        // Only the first layout pass adjusts the padding, and later passes return at once. The 0
        // becomes the bottom padding when no bottom sheet view exists.
        if (hitted) return;
        updateMapPadding(0);
        hitted = true;
    }

    protected void onLocationPermissionDenied() {
        permissaoGPS = false;
    }

    /**
     * Callers check this before getGoogleMapController, which returns null until onMapReady.
     */
    protected boolean hasGoogleMapController() {
        return mapController != null;
    }

    protected GoogleMap getGoogleMapController() {
        return mapController;
    }

    protected void setContentView() {

    }


    /**
     *
     * @param defaultHeight bottom padding used when the bottom sheet view can't be found
     */
    public void updateMapPadding(int defaultHeight) {

        // Heights are read inside a posted runnable rather than at once, and the result is applied
        // through a second post, so both steps run later on the handler's queue.
        handler.post(() -> {
            // Views are looked up once and cached; a view that is missing stays null and is looked
            // up again on the next call.
            if (layBottomSheet == null)
                layBottomSheet = findViewById(R.id.layBottomSheet);

            if (layAtualizando == null)
                layAtualizando = findViewById(R.id.layAtualizando);

            int bottomSheetHeight = layBottomSheet != null ? layBottomSheet.getHeight() : defaultHeight;
            int atualizandoHeight = layAtualizando != null && layAtualizando.getVisibility() == View.VISIBLE ? layAtualizando.getHeight() : 0;
            // Example: a 300 px bottom sheet, a visible 40 px updating bar and a 56 px navbar_size
            // give top 96 and bottom 300. With the bar absent or not visible, top is just the
            // navbar size.
            int topPadding = atualizandoHeight + (int) getResources().getDimension(R.dimen.navbar_size);

           handler.post(() -> updateMapPadding(topPadding, bottomSheetHeight));
        });
    }

    public void updateMapPadding(int topPadding, int bottomPadding) {

        if (mapController != null) {
            // Left and right get a fixed 5 px. The fields below are written at once, before the
            // posted setPadding runs, and only when the map exists, so calls made before
            // onMapReady are dropped.
            handler.post(() -> mapController.setPadding(5, topPadding, 5, bottomPadding));

            mapTopPadding = topPadding;
            mapBottomPadding = bottomPadding;
        }
    }

    public void updateMapMargin(int topMargin, int bottomMargin) {
        // Only the top value becomes map padding here; the bottom value becomes the container's
        // bottom margin below.
        if (mapController != null)
            mapController.setPadding(0, topMargin, 0, 0);

        // New params replace the container's existing ones, so earlier layout rules on it are not
        // kept; mapRelativeLayout must have been found in inicializarView.
        RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mapParams.bottomMargin = bottomMargin;
        mapParams.topMargin = 0;
        mapParams.leftMargin = 0;
        mapParams.rightMargin = 0;
        mapRelativeLayout.setLayoutParams(mapParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the GPS dialog's cancel changes state; other request codes and results leave
        // everything as it was.
        if (requestCode == 1001) {

            if (resultCode == Activity.RESULT_OK) {

            } else {

                if (resultCode == Activity.RESULT_CANCELED) {
                    ignoreOnResumeGPSDialog = true;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // The location request expects two permissions, and both must be granted; a refusal of
            // either, or an empty result, is stored so the next onResume can report the denial.
            case Util.LOCATION_PERMISSION_REQUEST:
                SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
                final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

                // An empty result records a denial but leaves permissaoGPS as it was.
                if (grantResults.length > 0) {

                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // With both permissions granted, the stored denial is cleared and location
                        // data is refreshed in full right away.
                        if (grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            permissaoGPS = true;
                            sharedPreferencesEditor.putBoolean("PERMISSION_DENIED_BY_USER", false);
                            refreshLocalizacao(true);
                        } else {
                            permissaoGPS = false;
                            sharedPreferencesEditor.putBoolean("PERMISSION_DENIED_BY_USER", true);
                        }

                    } else {
                        permissaoGPS = false;
                        sharedPreferencesEditor.putBoolean("PERMISSION_DENIED_BY_USER", true);

                        // funcionalidade da location está desabilitada
                    }
                } else {
                    sharedPreferencesEditor.putBoolean("PERMISSION_DENIED_BY_USER", true);
                }
                // commit writes synchronously, so setUpLocationRetriever reads the updated flag on
                // the next resume.
                sharedPreferencesEditor.commit();
                break;
        }
    }

    public void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator,
                                  final float durationInMs) {

        // Start position and start time are captured once, and each frame computes the position
        // from them rather than from the previous frame.
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        // the runnable stops as soon as the marker's tag points to a newer animation
        Runnable myRunnable = new Runnable() {
            long elapsed;
            float t, v;

            @Override
            public void run() {

                if (marker.getTag() == this) {
                    elapsed = SystemClock.uptimeMillis() - start;
                    // Example: with durationInMs 1000 and 250 ms elapsed, t = 0.25; the
                    // accelerate-decelerate curve maps that to about 0.15, so the marker sits
                    // about 15% of the way along.
                    t = elapsed / durationInMs;
                    v = interpolator.getInterpolation(t);

                    marker.setPosition(latLngInterpolator.interpolate(v, startPosition, finalPosition));

                    if (t < 1) {
                        // Frames repeat every 10 ms until t reaches 1.
                        handler.postDelayed(this, 1000 / 100);
                    }
                }
            }
        };

        // The tag must be set before the first post, because run checks it on every frame, the
        // first one included.
        marker.setTag(myRunnable);

        handler.post(myRunnable);
    }
}
