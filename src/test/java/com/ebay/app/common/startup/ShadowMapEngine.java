// Test-side stand-in for the device's map engine from Google Play services (Robolectric shadows of the maps library's getMapAsync).
package com.ebay.app.common.startup;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzh;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * The host's part: the device's map engine, which Google Play services serves to the maps library
 * (Robolectric has none, so getMapAsync never calls back). A map here keeps a camera, derives the
 * visible region from it (a 1024 px square view), keeps markers and listeners, and tells the camera
 * listeners of each move as the engine does; everything else answers default values. Use both
 * shadows: {@code shadows = {ShadowMapEngine.class, ShadowMapEngine.OfMapView.class}}.
 */
@Implements(SupportMapFragment.class)
public class ShadowMapEngine {

    /** The engine of the map made last. */
    public static Engine last;

    /**
     * The fragment whose getMapAsync was called, injected by Robolectric so that its lifecycle can
     * be watched.
     */
    @RealObject
    private SupportMapFragment fragment;

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        Engine engine = ready(callback);
        // The map lives as long as its fragment: once the fragment is destroyed, its map calls no
        // listener.
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // Only ON_DESTROY matters here. move checks the flag before it changes the camera and
            // again inside its posted callbacks.
            if (event == Lifecycle.Event.ON_DESTROY) {
                engine.destroyed = true;
            }
        });
    }

    /**
     * A MapView gets the same engine but no lifecycle hook, so its engine is never marked
     * destroyed and keeps calling listeners.
     */
    @Implements(MapView.class)
    public static class OfMapView extends org.robolectric.shadows.ShadowViewGroup {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            ready(callback);
        }
    }

    /**
     * Each call reinstalls both factories, makes a fresh engine and map, and replaces last. The
     * map reaches onMapReady only when the test idles the main looper, never inside getMapAsync
     * itself.
     */
    private static Engine ready(OnMapReadyCallback callback) {
        // What MapsInitializer does with the engine's factories.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> ObjectWrapper.wrap(update(m.getName(), a))));
        // Calls through this factory proxy return their argument array wrapped; nothing here draws
        // a bitmap.
        com.google.android.gms.maps.model.BitmapDescriptorFactory.zza(proxy(zze.class, (p, m, a) -> ObjectWrapper.wrap(a)));
        Engine engine = new Engine();
        // last always holds the most recently made map, so a test that opens two maps reaches only
        // the second through it.
        last = engine;
        GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, engine));
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        return engine;
    }

    /**
     * Turns a CameraUpdateFactory call into a function of the current camera. moveCamera later
     * unwraps and applies it, so an update that keeps tilt or bearing sees the camera as it is at
     * move time. Unknown factory methods leave the camera unchanged.
     */
    private static UnaryOperator<CameraPosition> update(String name, Object[] a) {
        switch (name) {
            case "newCameraPosition": return c -> (CameraPosition) a[0];
            case "newLatLngZoom": return c -> new CameraPosition((LatLng) a[0], (float) a[1], c.tilt, c.bearing);
            case "newLatLngBounds":
                LatLngBounds b = (LatLngBounds) a[0];
                // The larger of the longitude and latitude spans sets the zoom. The 1e-6 floor
                // keeps a single-point box from dividing by zero.
                double span = Math.max(b.northeast.longitude - b.southwest.longitude, b.northeast.latitude - b.southwest.latitude);
                // zoom = log2(1440 / span), which matches visibleRegion's width of 1440/2^zoom.
                // For example, a span of 90 gives 1440/90 = 16, so zoom 4, and at zoom 4 the
                // region is exactly 90 degrees wide. A zero span gives about 30.4.
                float zoom = (float) (Math.log(4 * 360 / Math.max(span, 1e-6)) / Math.log(2));
                return c -> new CameraPosition(b.getCenter(), zoom, c.tilt, c.bearing);
            default: return c -> c;
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // One interface per proxy, loaded by that interface's class loader. Every method, equals
        // and hashCode included, goes to the handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** Calls a stored listener of the library by its method name. */
    private static Object call(Object target, String name, Object... args) {
        // A listener that was never set is skipped, and the call returns null.
        if (target == null) {
            return null;
        }
        // The first public method with that name and argument count is invoked; parameter types
        // are not compared. A target with no such method throws IllegalStateException.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    // Needed because listeners are often lambdas or anonymous classes whose
                    // classes aren't public. Reflection would otherwise refuse to invoke their
                    // public method.
                    m.setAccessible(true);
                    return m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no " + name + " on " + target);
    }

    /**
     * Zero values for the primitive return types the proxies meet here. void and all object types
     * get null.
     */
    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }

    /** A map object's state: setX stores, getX/isX answer it (markers, circles, UI settings). */
    static class Props implements InvocationHandler {
        /**
         * Keys are property names without the set, get or is prefix. For example, setPosition
         * stores under Position and getPosition reads it back.
         */
        final Map<String, Object> values = new HashMap<>();

        @Override
        public Object invoke(Object self, Method m, Object[] a) {
            String name = m.getName();
            // A one-argument setter stores its value and returns a default, so it works whatever
            // the setter's return type is.
            if (name.startsWith("set") && a != null && a.length == 1) {
                values.put(name.substring(3), a[0]);
                return defaultOf(m.getReturnType());
            }
            // One key serves getX, isX and a bare name alike; for example, isVisible reads
            // Visible. Stored values win over the identity rules below.
            String key = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : name;
            if (values.containsKey(key)) {
                return values.get(key);
            }
            // Identity rules for names never set: the one-argument form is true only for the same
            // proxy, and the no-argument form and hashCode give the identity hash.
            if (name.equals("zzj") && a != null) {
                return self == a[0];
            }
            if (name.equals("zzj") || name.equals("hashCode")) {
                return System.identityHashCode(self);
            }
            if (name.equals("equals")) {
                return self == a[0];
            }
            return defaultOf(m.getReturnType());
        }
    }

    /** The engine behind one GoogleMap. */
    public static class Engine implements InvocationHandler {
        /**
         * A new map looks at 0,0 with zoom 2 and no tilt or bearing. With the 1024 px view, that
         * shows 180 degrees either side of the target.
         */
        CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        /**
         * Listeners are keyed by interface name, for example OnCameraIdleListener from
         * setOnCameraIdleListener. Setting one again replaces it, and setting null silences it.
         */
        final Map<String, Object> listeners = new HashMap<>();
        /**
         * Insertion order makes markers() list positions in the order they were added. Keying by
         * the marker proxy lets remove find its own entry.
         */
        final Map<Object, Props> markers = new java.util.LinkedHashMap<>();
        private final Object uiSettings = proxy(IUiSettingsDelegate.class, new Props());
        /**
         * Set only by the fragment's ON_DESTROY observer and never cleared.
         */
        boolean destroyed;

        /** Positions of the markers on the map now. */
        public List<LatLng> markers() {
            List<LatLng> positions = new ArrayList<>();
            for (Props marker : markers.values()) {
                // A marker moved later through setPosition reports its new position, because the
                // proxy and this map share the same values.
                positions.add((LatLng) marker.values.get("Position"));
            }
            return positions;
        }

        /** The user drags the map to the target: the camera moves and the listeners hear of a gesture. */
        public void drag(LatLng target) {
            // Only the target changes; zoom, tilt and bearing are kept.
            move(c -> new CameraPosition(target, c.zoom, c.tilt, c.bearing), GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        }

        public CameraPosition camera() {
            return camera;
        }

        /**
         * The camera changes at once and the move-started listener hears synchronously. Move, idle
         * and change follow in that order on a later main-looper turn and read the camera at that
         * time, so two moves before an idle both report the last camera.
         */
        private void move(UnaryOperator<CameraPosition> update, int reason) {
            // A destroyed map calls no listener, also for a move that was under way when it went.
            if (destroyed) {
                return;
            }
            camera = update.apply(camera);
            call(listeners.get("OnCameraMoveStartedListener"), "onCameraMoveStarted", reason);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (destroyed) {
                    return;
                }
                call(listeners.get("OnCameraMoveListener"), "onCameraMove");
                call(listeners.get("OnCameraIdleListener"), "onCameraIdle");
                call(listeners.get("OnCameraChangeListener"), "onCameraChange", camera);
            });
        }

        VisibleRegion visibleRegion() {
            // Half the shown width in degrees is 720/2^zoom. At zoom 3 it is 90, so a target at
            // 10,20 shows latitudes −80 to 85 (clamped from 100) and longitudes −70 to 110, which
            // are not wrapped.
            double half = 2 * 360 / Math.pow(2, camera.zoom);
            LatLng c = camera.target;
            LatLng sw = new LatLng(Math.max(c.latitude - half, -85), c.longitude - half);
            LatLng ne = new LatLng(Math.min(c.latitude + half, 85), c.longitude + half);
            // Corners go in the order near-left, near-right, far-left, far-right, built from the
            // clamped south-west and north-east points.
            return new VisibleRegion(sw, new LatLng(sw.latitude, ne.longitude), new LatLng(ne.latitude, sw.longitude), ne,
                    new LatLngBounds(sw, ne));
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object invoke(Object self, Method m, Object[] a) {
            String name = m.getName();
            switch (name) {
                case "getCameraPosition": return camera;
                // Fixed limits of 2 to 21 are answered, while moves keep whatever zoom their
                // update yields.
                case "getMaxZoomLevel": return 21f;
                case "getMinZoomLevel": return 2f;
                // Both calls apply at once with the developer-animation reason. The cast holds
                // only for updates built by the factory installed in ready.
                case "moveCamera": case "animateCamera":
                    move((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) a[0]), GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                    return null;
                case "addMarker": return marker((MarkerOptions) a[0]);
                case "addCircle": return proxy(zzh.class, new Props());
                // clear drops markers only; circles and listeners stay.
                case "clear": markers.clear(); return null;
                case "getUiSettings": return uiSettings;
                case "getProjection":
                    // A fresh projection is built per call, and its visible region reflects the
                    // camera at the time it is asked.
                    return proxy(IProjectionDelegate.class, (p, pm, pa) -> pm.getName().equals("getVisibleRegion") ? visibleRegion() : defaultOf(pm.getReturnType()));
                case "equals": return self == a[0];
                case "hashCode": return System.identityHashCode(self);
                default:
                    // Any one-argument setOn…Listener call is recorded under its name minus set,
                    // so a new listener kind needs no case here.
                    if (name.startsWith("setOn") && a != null && a.length == 1) {
                        listeners.put(name.substring(3), a[0]);
                    }
                    return defaultOf(m.getReturnType());
            }
        }

        private Object marker(MarkerOptions options) {
            Props props = new Props();
            props.values.put("Position", options.getPosition());
            props.values.put("Title", options.getTitle());
            props.values.put("Snippet", options.getSnippet());
            props.values.put("Visible", options.isVisible());
            props.values.put("Alpha", options.getAlpha());
            props.values.put("ZIndex", options.getZIndex());
            // The id is made from the identity hash of the marker's values.
            props.values.put("Id", "m" + System.identityHashCode(props));
            // A one-slot array lets the handler refer to its own proxy, which exists only after
            // proxy returns.
            Object[] marker = new Object[1];
            marker[0] = proxy(zzt.class, (p, pm, pa) -> {
                // remove takes the marker out of the map, so markers() no longer lists it. All
                // other calls go to the shared values.
                if (pm.getName().equals("remove")) {
                    markers.remove(marker[0]);
                    return null;
                }
                return props.invoke(p, pm, pa);
            });
            markers.put(marker[0], props);
            return marker[0];
        }
    }
}
