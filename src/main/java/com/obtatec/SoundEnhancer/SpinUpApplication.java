/*
 * Starts the ads SDK's initialization from Application.onCreate. The shared
 * MobileAdsSettingManager holds the state. initLock guards its initializing and initialized flags
 * and its listener list. managerLock guards the manager setup, the choice of initialization thread
 * and the creation of the three ad preloaders.
 */
package com.obtatec.SoundEnhancer;

import android.app.Application;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbjg;
import com.google.android.gms.internal.ads.zzblf;
import com.google.android.gms.internal.ads.zzbvq;

import unnamed.AdExecutors;
import unnamed.AdManagerClient;
import unnamed.AdType;
import unnamed.AdsConfigRegistry;
import unnamed.AdsInitListener;
import unnamed.AdsLog;
import unnamed.AppOpenPreloader;
import unnamed.BackgroundInitTask;
import unnamed.InitCompleteCallback;
import unnamed.InterstitialPreloader;
import unnamed.MobileAdsSettingManager;
import unnamed.RewardedPreloader;
import unnamed.SettingManagerTask;

public class SpinUpApplication extends Application {

    public static final int MINIMUM_PURCHASE_THRESHOLD = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the Mobile Ads SDK.
        AdsInitListener initListener = new AdsInitListener();
        MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
        // A call made while initialization is running only queues its listener. A call made after
        // it finished gets the stored status at once. In both cases the setup below is skipped.
        synchronized (settingManager.initLock) {
            if (settingManager.initializing) {
                settingManager.initListeners.add(initListener);
                return;
            }
            if (settingManager.initialized) {
                initListener.onInitializationComplete(settingManager.getInitializationStatus());
                return;
            }
            // initializing is set inside the lock, so only the first caller goes on to the setup
            // below.
            settingManager.initializing = true;
            settingManager.initListeners.add(initListener);
        }
        synchronized (settingManager.managerLock) {
            try {
                settingManager.ensureManager(this);
                AdManagerClient adManager = settingManager.adManager;
                if (adManager != null) {
                    adManager.zzp(new InitCompleteCallback(settingManager));
                    settingManager.adManager.zzo(new zzbvq());
                }
            } catch (RemoteException e) {
                AdsLog.error("MobileAdsSettingManager initialization failed", e);
            }
            zzbjg.zza(this);
            // The background executor is used when the first flag and the registry flag are both
            // true. The alternate executor is used when the second flag and the registry flag are
            // true. Otherwise initialization runs on the calling thread, which is the main thread
            // during onCreate.
            if ((Boolean) zzblf.zza.zze() && (Boolean) AdsConfigRegistry.instance.flags.zzd(zzbjg.zzmN)) {
                AdsLog.info("Initializing on bg thread");
                AdExecutors.background.execute(new BackgroundInitTask(settingManager));
            } else if ((Boolean) zzblf.zzb.zze() && (Boolean) AdsConfigRegistry.instance.flags.zzd(zzbjg.zzmN)) {
                AdExecutors.alternate.execute(new SettingManagerTask(settingManager, 1));
            } else {
                AdsLog.info("Initializing on calling thread");
                settingManager.initializeOnCallingThread();
            }
            settingManager.interstitialPreloader = new InterstitialPreloader(this, AdType.INTERSTITIAL);
            settingManager.rewardedPreloader = new RewardedPreloader(this, AdType.REWARDED);
            settingManager.appOpenPreloader = new AppOpenPreloader(this, AdType.APP_OPEN_AD);
        }
    }

}
