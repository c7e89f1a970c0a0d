package unnamed;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.obtatec.SoundEnhancer.MainActivity;
import com.obtatec.soundenhancer.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Gestisce il ciclo di vita delle inserzioni all'interno di {@link MainActivity}.
 *
 * <p>Tipi di annunci gestiti:
 * <ul>
 *   <li><b>Banner</b> — visualizzato tramite {@link BannerAdView}.</li>
 *   <li><b>App Open</b> — mostrato al ritorno in primo piano tramite {@link AppOpenAdManager}.</li>
 * </ul>
 */
public final class AdManager implements DefaultLifecycleObserver {

    // ── Costanti ──────────────────────────────────────────────────────────────

    /**
     * Tag per i log di questa classe.
     */
    private static final String TAG = "AdManager";

    // ── Stato ─────────────────────────────────────────────────────────────────

    /** Riferimento forte all'Activity host. */
    public final MainActivity activity;

    /** Se {@code true}, la versione Pro è attiva e tutti gli annunci vengono soppressi. */
    public final boolean proVersion;

    /**
     * {@code true} quando gli annunci sono abilitati (finestra iniziale attiva oppure
     * remote config con ads_enable=true).
     * Quando {@code false} pausa, ripresa e App Open sono no-op.
     */
    public boolean adsEnabled = false;

    /** Banner pubblicitario attualmente in memoria; {@code null} se ads disabilitati. */
    public BannerAdView bannerAd;

    /** {@code true} once the banner has loaded; BannerAdListener sets it. */
    public boolean bannerLoaded = false;

    /** Gestore App Open Ad; {@code null} se ads disabilitati o rilasciato. */
    public AppOpenAdManager appOpenAdManager;

    /**
     * Se {@code true}, il prossimo onStart del processo non mostra l'App Open Ad
     * (richiesta di recensione in corso); il flag viene poi azzerato.
     */
    public boolean reviewPromptPending = false;

    /**
     * Conta i tentativi di caricamento del banner; azzerato a ogni nuova creazione dell'AdView.
     */
    public int retryCount = 0;

    // ── Costruttore ───────────────────────────────────────────────────────────

    /**
     * Crea un'istanza di {@code AdManager} che gestisce gli annunci per l'{@code activity} indicata.
     *
     * @param activity   l'Activity host.
     * @param proVersion {@code true} se la versione Pro è attiva; in tal caso nessun annuncio verrà
     *                   caricato o visualizzato.
     */
    public AdManager(MainActivity activity, boolean proVersion) {
        // The activity is kept for the whole life of this object; onDestroy drops the banner and
        // the App Open manager along with it.
        this.activity = activity;
        this.proVersion = proVersion;
    }

    // ── Callback lifecycle ────────────────────────────────────────────────────

    /**
     * Prepara il banner nel contenitore indicato e il gestore App Open.
     *
     * <p>Operazioni eseguite:
     * <ol>
     *   <li>Con la versione Pro il contenitore viene nascosto e il metodo termina.</li>
     *   <li>Entro la finestra iniziale (remote config <em>initial_ads_window_minutes</em>,
     *       contata dalla prima installazione) gli annunci vengono mostrati; altrimenti decide
     *       il flag <em>ads_enable</em> di {@link RemoteConfigManager}: se {@code false}, il
     *       contenitore viene nascosto e il metodo termina.</li>
     *   <li>Impostazione {@code adsEnabled = true}, creazione del banner al primo pre-draw del
     *       contenitore e inizializzazione di {@link AppOpenAdManager}.</li>
     * </ol>
     */
    public void setupBanner(View bannerContainer) {
        // The Pro check comes first, so no remote config is read, no listener is attached and no
        // App Open manager is created; adsEnabled stays false, which turns the lifecycle callbacks
        // and the process observer into no-ops.
        if (proVersion) {
            bannerContainer.setVisibility(View.GONE);
            Log.d(TAG, "Pro version active: ads suppressed.");
            return;
        }
        // A window of zero or less skips the install-time check entirely, so the decision falls to
        // ads_enable alone.
        long windowMinutes = RemoteConfigManager.getInstance().getLong("initial_ads_window_minutes");
        boolean withinInitialWindow = false;
        if (windowMinutes > 0) {
            long installTime;
            try {
                installTime = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A failed package lookup sets installTime to 0, which the check below treats as
                // inside the window, so ads are shown rather than hidden.
                installTime = 0;
            }
            // Example: a 60 minute window with an install 30 minutes ago compares 1,800,000 ms
            // against 3,600,000 ms, so ads are shown. A clock set before the install time gives a
            // negative difference, which also counts as inside the window.
            withinInitialWindow = installTime == 0 || System.currentTimeMillis() - installTime
                    < TimeUnit.MINUTES.toMillis(windowMinutes);
        }

        if (withinInitialWindow) {
            Log.d(TAG, "Within initial ads window (" + windowMinutes + " min): showing ads.");
        } else if (!RemoteConfigManager.getInstance().isAdsEnabled()) {
            bannerContainer.setVisibility(View.GONE);
            Log.d(TAG, "Window expired. Remote config [ads_enable=false]: ads suppressed.");
            return;
        } else {
            Log.d(TAG, "Window expired. Remote config [ads_enable=true]: showing ads.");
        }
        // Set before the listener is attached, so pause, resume and the process observer already
        // act while the banner does not exist yet. Each of them checks bannerAd or appOpenAdManager
        // for null itself. The App Open manager below is created at once, not on draw.
        adsEnabled = true;
        // Creation waits for the first pre-draw so that the container has been laid out and
        // getWidth() normally returns a real size.
        bannerContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so it runs once per registration. Returning
                // true lets the frame draw.
                bannerContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                // Se l'AdView esiste già, il setup è già stato eseguito: evita un secondo banner.
                if (bannerAd != null) {
                    Log.d(TAG, "init() OnPreDraw: adView already exists — skipping duplicate setup.");
                    return true;
                }

                bannerAd = new BannerAdView(activity);
                bannerAd.setAdUnitId(activity.getString(R.string.admob_banner_unit_id));
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                final float density    = metrics.density;
                final int   screenWpx  = metrics.widthPixels;
                final int   parentW    = (bannerContainer).getWidth();

                // Larghezza misurata preferendo il container,
                // con fallback al parent se il container non ha ancora larghezza (getWidth == 0).
                // Entrambi vengono loggati per diagnosi.
                final int parentParentW = (parentW != 0 || !(bannerContainer.getParent() instanceof View))
                        ? 0
                        : ((View) bannerContainer.getParent()).getWidth();

                // Width source priority: the container, then its parent (read only when the
                // container width is 0), then the full screen width. The chosen source is kept for
                // the log.
                String adWidthSource;
                final int    adWidthPx;
                if (parentW > 0) {
                    adWidthSource = "container";
                    adWidthPx     = parentW;
                } else if (parentParentW > 0) {
                    adWidthSource = "parent";
                    adWidthPx     = parentParentW;
                } else {
                    // Nessuna View disponibile: usa lo screen width come fallback
                    adWidthSource = "screen_fallback";
                    adWidthPx     = screenWpx;
                }

                // Cap difensivo: non superare la larghezza al netto di system bars e display cutout
                int safeWidthPx = adWidthPx;
                {
                    // The cap only lowers the width, and only when the insets leave a positive
                    // usable width. Without insets the chosen width is kept. Example: a 1080 px
                    // screen with a 126 px right inset caps a 1080 px width to 954.
                    WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(bannerContainer);
                    if (insets != null) {
                        Insets safe = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                        int maxSafe = screenWpx - safe.left - safe.right;
                        if (maxSafe > 0 && adWidthPx > maxSafe) {
                            safeWidthPx  = maxSafe;
                            adWidthSource = adWidthSource + "(capped)";
                        }
                    }
                }
                // The cast truncates: 1080 px at density 2.75 gives 392 dp.
                int adWidthDp = (int) (safeWidthPx / density);
                Log.d(TAG, "getAdaptiveBannerAdSize: orientation=" +
                        (activity.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE ? "LANDSCAPE" : "PORTRAIT") +
                        " | source=" + adWidthSource +
                        " | containerWidthPx=" + parentW +
                        " | parentWidthPx=" + parentParentW +
                        " | screenWidthPx=" + screenWpx +
                        " | usedWidthPx=" + safeWidthPx +
                        " | density=" + density +
                        " | adWidth_dp=" + adWidthDp);

                AdSize adSize;

                // Altezza dello schermo in DP; -1 se non disponibile.
                Resources resources = (activity.getApplicationContext() != null
                        ? activity.getApplicationContext() : activity).getResources();
                DisplayMetrics screenMetrics;
                final int screenHeightDp;
                if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null
                        && resources.getConfiguration() != null) {
                    // Screen height in dp, rounded: 2340 px at density 2.75 gives 851.
                    screenHeightDp = Math.round(screenMetrics.heightPixels / screenMetrics.density);
                } else {
                    screenHeightDp = -1;
                }
                // With no metrics the size is AdSize.INVALID, which is still marked adaptive and
                // passed to the banner.
                if (screenHeightDp==-1)
                    adSize= AdSize.INVALID;
                else{
                    // The cap is 15% of the screen height but never above 90 dp: an 851 dp screen
                    // gives min(90, 128) = 90.
                    int maxHeightDp = Math.min(90, Math.round(screenHeightDp * 0.15f));
                     // Width bands: above 655 dp scales 728x90, 633 to 655 uses 81, 527 to 632
                     // scales 468x60, 433 to 526 uses 68, and anything narrower scales 320x50.
                     // Example: 392 dp gives round(392 / 320 * 50) = 61.
                     int computedHeight;

                    // Seleziona l'altezza dell'annuncio in base alla larghezza disponibile.
                    if      (adWidthDp > 655) computedHeight = Math.round(adWidthDp / 728.0f * 90.0f);  // 728×90 scalato
                    else if (adWidthDp > 632) computedHeight = 81;
                    else if (adWidthDp > 526) computedHeight = Math.round(adWidthDp / 468.0f * 60.0f); // 468×60 scalato
                    else if (adWidthDp > 432) computedHeight = 68;
                    else                      computedHeight = Math.round(adWidthDp / 320.0f * 50.0f); // 320×50 scalato

                    // Applica il cap (15% dello schermo, max 90 DP) e il floor di 50 DP
                    final int cappedHeight  = Math.min(computedHeight, maxHeightDp);
                    // The 50 dp floor is applied after the cap and wins over it, so on a screen
                    // where 15% is under 50 dp the height is still 50.
                    final int finalHeight   = Math.max(cappedHeight, 50);

                    adSize = new AdSize(adWidthDp, finalHeight);

                }
                // The adaptive flag is set on both the computed size and the invalid size.
                adSize.adaptive=true;

                bannerAd.setAdSize(adSize);

                bannerAd.setAdListener(new BannerAdListener(AdManager.this,bannerContainer));

                // Only a ViewGroup container receives the banner. Earlier children are removed
                // first, so a repeated setup does not stack banners. Any other view type still
                // gets the banner created and loaded, but never attached.
                if (bannerContainer instanceof ViewGroup) {
                    ((ViewGroup) bannerContainer).removeAllViews();
                    ((ViewGroup) bannerContainer).addView(bannerAd);
                }
                Log.d(TAG, "AdView created with Adaptive Banner size.");

                // Carica il primo banner (tentativo 1).
                if (bannerAd != null) {
                    // The counter restarts at 0 for every new AdView; the log reports this first
                    // load as attempt 1.
                    retryCount = (0);
                    AdRequestCallback.AdRequestBuilder callbackBuilder = new AdRequestCallback.AdRequestBuilder();
                    bannerAd.loadAd(new AdRequestCallback(callbackBuilder));
                    Log.d(TAG, "loadAd() called (attempt " + (1) + ").");
                }

                return true;
            }
        });

        // Inizializza il gestore App Open (non richiede interazioni UI).
        appOpenAdManager = new AppOpenAdManager(activity.getApplication());
        Log.d(TAG, "AppOpenAdManager initialized.");
    }

    /**
     * Callback del ciclo di vita: mette in pausa il banner pubblicitario
     * quando l'activity non è in primo piano.
     * Corrisponde a {@link android.app.Activity#onPause()}.
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        // Skipped when ads were never enabled. bannerAd may also still be null before the first
        // pre-draw.
        if (!adsEnabled) return;
        if (bannerAd != null) {
            bannerAd.pause();
            Log.d(TAG, "AdView paused.");
        }
    }

    /**
     * Callback del ciclo di vita: riprende il banner quando l'activity
     * torna in primo piano.
     * Corrisponde a {@link android.app.Activity#onResume()}.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        if (!adsEnabled) return;
        if (bannerAd != null) {
            bannerAd.resume();
            Log.d(TAG, "AdView resumed.");
        }
    }

    /**
     * Callback del ciclo di vita: distrugge il banner, rilascia il gestore App Open
     * e rimuove l'osservatore a livello di processo.
     * Corrisponde a {@link android.app.Activity#onDestroy()}.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Runs whether or not ads were enabled. bannerAd is cleared after destroy, so any later
        // callback sees null.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
            Log.d(TAG, "AdView destroyed.");
        }

        // Rimuove il gestore App Open.
        appOpenAdManager = null;
        Log.d(TAG, "AppOpenAdManager released.");
        // Rimuove l'osservatore di processo, così non mostra più App Open Ad.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        Log.d(TAG, "processLifecycleObserver removed from ProcessLifecycleOwner.");
    }

    /**
     * Osservatore a livello di processo che mostra un App Open Ad al ritorno in foreground.
     *
     * <p>L'annuncio viene mostrato solo se è stato caricato da meno di 4 ore e se è trascorso
     * il cooldown configurato in remote config (<em>app_open_ads_cooldown_minutes</em>)
     * dall'ultimo annuncio mostrato; altrimenti viene richiesto un nuovo caricamento.
     */
    public final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        // Guards run in order: ads disabled, manager released, review prompt pending, ad already
        // showing. Only the last of these, along with the cooldown and no-ad paths, requests a new
        // load.
        @Override
        public void onStart(LifecycleOwner owner) {
            // Guard: ignora se ads disabilitati.
            if (!adsEnabled) {
                Log.d(TAG, "onStart (process): ads disabled, skipping App Open Ad.");
                return;
            }
            if (appOpenAdManager == null) {
                Log.d(TAG, "onStart (process): appOpenAdManager null, skipping App Open Ad.");
                return;
            }
            // The flag suppresses a single start only; it is cleared here, so the next onStart can
            // show an ad.
            if (reviewPromptPending) {
                Log.d(TAG, "onStart (process): App Open Ad suppressed (review prompt pending).");
                reviewPromptPending = false;
                return;
            }
            Log.d(TAG, "onStart (process): calling showAdIfAvailable.");
            AppOpenAdManager manager = appOpenAdManager;
            // While one ad is on screen no second one is shown, but a load is still requested.
            if (manager.isShowingAd) {
                Log.d("AppOpenAdManager", "showAdIfAvailable: skipped — already showing an ad.");
                manager.loadAd();
                return;
            }
            // L'annuncio in cache è valido per 4 ore dal caricamento.
            if (manager.appOpenAd != null && new Date().getTime() - manager.loadTime < 14400000L) {
                long cooldownMinutes = RemoteConfigManager.getInstance().getLong("app_open_ads_cooldown_minutes");
                // A cooldown of zero or less disables the cooldown check.
                if (cooldownMinutes > 0L) {
                    // Example: 30 minutes gives 1,800,000 ms, so an ad last shown 20 minutes ago
                    // (1,200,000 ms) is skipped. An elapsed time exactly equal to the cooldown
                    // still counts as cooling down. A lastShownTime of 0 makes the elapsed time
                    // huge, so the check passes.
                    long cooldownMs = 60000L * cooldownMinutes;
                    long elapsedMs = System.currentTimeMillis() - manager.lastShownTime;
                    Log.d("AppOpenAdManager", "canShowAdNow: elapsed=" + elapsedMs / 1000L + "s, cooldown="
                            + cooldownMinutes + "min (" + cooldownMs / 1000L + "s)");
                    if (elapsedMs <= cooldownMs) {
                        long elapsedNowMs = System.currentTimeMillis() - manager.lastShownTime;
                        long requiredMinutes =
                                RemoteConfigManager.getInstance().getLong("app_open_ads_cooldown_minutes");
                        Log.d("AppOpenAdManager", "showAdIfAvailable: skipped — cooldown active. elapsed="
                                + elapsedNowMs / 1000L + "s, required=" + requiredMinutes + "min");
                        manager.loadAd();
                        return;
                    }
                }
                Log.d("AppOpenAdManager", "showAdIfAvailable: conditions met, showing ad.");
                // The callback is attached right before show, so it receives the full-screen
                // events of this show.
                manager.appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(manager));
                manager.appOpenAd.show(activity);
                return;
            }
            // Reached when no ad is cached or the cached one is 4 hours old or more; a fresh load
            // is requested.
            Log.d("AppOpenAdManager", "showAdIfAvailable: skipped — no ad available. appOpenAd="
                    + manager.appOpenAd + ", loadTime=" + manager.loadTime);
            manager.loadAd();
        }
    };

}
